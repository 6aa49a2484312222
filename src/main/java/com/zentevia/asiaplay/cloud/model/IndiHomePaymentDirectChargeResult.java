/*
 * Gson target holding the single result string of a direct charge.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public class IndiHomePaymentDirectChargeResult {
    @SerializedName("result")
    public String result;
}

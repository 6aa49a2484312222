/*
 * Gson target holding the single result string of an order confirmation.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public class ConfirmIndiHomeOrderResult {
    @SerializedName("result")
    public String result;
}

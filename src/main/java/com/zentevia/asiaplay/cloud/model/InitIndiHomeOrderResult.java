/*
 * Gson target holding the mobile string returned when an order starts.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public class InitIndiHomeOrderResult {
    @SerializedName("mobile")
    public String mobile;
}

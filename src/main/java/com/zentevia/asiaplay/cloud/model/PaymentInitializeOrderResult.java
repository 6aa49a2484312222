/*
 * Gson target holding the orderId string of a newly started order.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public class PaymentInitializeOrderResult {
    @SerializedName("orderId")
    public String orderId;
}

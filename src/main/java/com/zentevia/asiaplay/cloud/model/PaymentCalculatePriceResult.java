/*
 * Gson target for a price; an absent price key leaves it at 0.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public class PaymentCalculatePriceResult {
    @SerializedName("price")
    public int price;
}

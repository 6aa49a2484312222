/*
 * Plain Gson target for the result of redeeming a promo code: order id, status and price, all kept
 * as raw strings.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public class PromoCodeRedeemResponse {
    @SerializedName("orderId")
    public String orderId;
    @SerializedName("orderStatus")
    public String orderStatus;
    @SerializedName("orderPrice")
    public String orderPrice;
}

/*
 * Pairs an order with a saved card's binding id; callers assign both fields directly.
 */
package com.zentevia.asiaplay.cloud.apiparam;

import com.google.gson.annotations.SerializedName;

/**
 * Body of PaymentApiService.adyenPayBySavedCard.
 */
public class PayBySavedCardParam {

    @SerializedName("orderId")
    public String orderId;

    @SerializedName("userCardBindingId")
    public String userCardBindingId;
}

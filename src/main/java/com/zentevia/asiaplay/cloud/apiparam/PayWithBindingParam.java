/*
 * Pairs an order with a payment binding id; callers set both public fields directly.
 */
package com.zentevia.asiaplay.cloud.apiparam;

import com.google.gson.annotations.SerializedName;

/**
 * Body of PaymentApiService.allpayPayWithBinding.
 */
public class PayWithBindingParam {

    @SerializedName("orderId")
    public String orderId;

    @SerializedName("bindingId")
    public String bindingId;
}

/*
 * Callers assign the public fields directly; no constructor or check ties the two ids or the
 * promotion code together.
 */
package com.zentevia.asiaplay.cloud.apiparam;

import com.google.gson.annotations.SerializedName;

/**
 * Body of PaymentApiService.initializeOrder: a subscription plan id or a movie id (for a rental),
 * and an optional promotion code.
 */
public class PaymentInitializeOrderParams {

    @SerializedName("svodPricePlanId")
    public String svodPricePlanId;

    @SerializedName("movieId")
    public String movieId;

    @SerializedName("promotionCode")
    public String promotionCode;
}

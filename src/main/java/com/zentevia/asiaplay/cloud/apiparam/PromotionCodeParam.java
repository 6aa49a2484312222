/*
 * Wraps one promotion code so it is sent as a JSON object with the key "promotionCode".
 */
package com.zentevia.asiaplay.cloud.apiparam;

import com.google.gson.annotations.SerializedName;

/**
 * Body of PaymentApiService.updateOrderByPromotionCode.
 */
public class PromotionCodeParam {

    @SerializedName("promotionCode")
    public String promotionCode;

    public PromotionCodeParam(String promotionCode) {
        this.promotionCode = promotionCode;
    }
}

package com.zentevia.asiaplay.tv.payment.actionparams;

import com.zentevia.asiaplay.cloud.apiparam.PromotionCodeParam;

/**
 * Holds the promotion code both as a plain string and as an API parameter object.
 */
public class PaymentUpdateOrderPromotionCodeParams {
    public String promotionCode;
    public PromotionCodeParam promotionCodeParam;
}

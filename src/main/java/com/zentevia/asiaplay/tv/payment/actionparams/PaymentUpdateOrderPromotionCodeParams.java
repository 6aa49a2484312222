package com.zentevia.asiaplay.tv.payment.actionparams;

import com.zentevia.asiaplay.cloud.apiparam.PromotionCodeParam;

/**
 * Holds the order to update and the promotion code, both as a plain string and as an API
 * parameter object.
 */
public class PaymentUpdateOrderPromotionCodeParams {
    public String orderId;
    public String promotionCode;
    public PromotionCodeParam promotionCodeParam;
}

/*
 * Action carrying the order id and promotion code held by PaymentUpdateOrderPromotionCodeParams;
 * the shown manager's performAction handles only CreateOrderAction, not this type.
 */
package com.zentevia.asiaplay.tv.payment.action;

import com.zentevia.asiaplay.tv.payment.PaymentManager;
import com.zentevia.asiaplay.tv.payment.actionparams.PaymentUpdateOrderPromotionCodeParams;

public class UpdateOrderByPromotionCodeAction implements PaymentManager.PaymentAction {

    public PaymentUpdateOrderPromotionCodeParams params;

    public UpdateOrderByPromotionCodeAction(PaymentUpdateOrderPromotionCodeParams params) {
        this.params = params;
    }

}

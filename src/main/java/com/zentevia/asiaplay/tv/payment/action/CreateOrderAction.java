/*
 * Action carrying order-initialisation parameters, recognised by its type; the shown manager does
 * nothing with it when params is null.
 */
package com.zentevia.asiaplay.tv.payment.action;

import com.zentevia.asiaplay.cloud.apiparam.PaymentInitializeOrderParams;
import com.zentevia.asiaplay.tv.payment.PaymentManager;

public class CreateOrderAction implements PaymentManager.PaymentAction {
    public PaymentInitializeOrderParams params;

    public CreateOrderAction(PaymentInitializeOrderParams params) {
        this.params = params;
    }
}

/*
 * Abstract state that reports PaymentMethodState as its class, so any subclass maps to index 1 in
 * getStateIndex.
 */
package com.zentevia.asiaplay.tv.payment;

public abstract class PaymentMethodState extends PaymentProcedureState {
    public PaymentMethodState(PaymentContext context) {
        super(context);
    }

    @Override
    public Class getStateClass() {
        return PaymentMethodState.class;
    }
}

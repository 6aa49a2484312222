/*
 * Abstract state that reports PaymentProceedingState as its class, so any subclass maps to index 2
 * in getStateIndex.
 */
package com.zentevia.asiaplay.tv.payment;

public abstract class PaymentProceedingState extends PaymentProcedureState {
    public PaymentProceedingState(PaymentContext context) {
        super(context);
    }

    @Override
    public Class getStateClass() {
        return PaymentProceedingState.class;
    }
}

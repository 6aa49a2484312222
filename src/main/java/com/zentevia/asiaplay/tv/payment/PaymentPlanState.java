/*
 * Abstract state that reports PaymentPlanState as its class, so any subclass maps to index 0 in
 * getStateIndex.
 */
package com.zentevia.asiaplay.tv.payment;

public abstract class PaymentPlanState extends PaymentProcedureState {
    public PaymentPlanState(PaymentContext context) {
        super(context);
    }

    @Override
    public Class getStateClass() {
        return PaymentPlanState.class;
    }
}

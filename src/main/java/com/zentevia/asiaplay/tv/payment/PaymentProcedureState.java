/*
 * Holds the shared PaymentContext for a flow state and requires each subclass to report its base
 * class.
 */
package com.zentevia.asiaplay.tv.payment;

public abstract class PaymentProcedureState implements PaymentState {
    public PaymentContext context;

    public PaymentProcedureState(PaymentContext context) {
        this.context = context;
    }

    public abstract Class getStateClass();
}

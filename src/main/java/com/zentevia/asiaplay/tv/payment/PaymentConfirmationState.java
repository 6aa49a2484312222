/*
 * Abstract confirmation step of the payment flow, where getStateClass always reports this base
 * class, so every subclass is looked up under the PaymentConfirmationState key.
 */
package com.zentevia.asiaplay.tv.payment;

public abstract class PaymentConfirmationState extends PaymentProcedureState {


    public PaymentConfirmationState(PaymentContext paymentContext) {
        super(paymentContext);
    }

    @Override
    public Class getStateClass() {
        return PaymentConfirmationState.class;
    }
}

/*
 * Context for open market payments. The nested builder produces this class. initStates fills the
 * state map keyed by the base state classes, so a lookup by PaymentPlanState or any of the other
 * three returns its open market counterpart. The processStates argument is not read.
 */
package com.zentevia.asiaplay.tv.payment.openmarket;

import com.zentevia.asiaplay.tv.payment.PaymentConfirmationState;
import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.payment.PaymentMethodState;
import com.zentevia.asiaplay.tv.payment.PaymentPlanState;
import com.zentevia.asiaplay.tv.payment.PaymentProceedingState;

import java.util.List;

/**
 * Payment context for the open market flow, registering its plan, method, proceeding and
 * confirmation states.
 */
public class OpenMarketPaymentContext extends PaymentContext {
    public OpenMarketPaymentContext(Builder builder) {
        super(builder);
    }

    @Override
    public void initStates(List<Class> processStates, PaymentStateListener listener) {
        // Each call puts the same four keys, so calling it again replaces the earlier state
        // objects.
        states.put(PaymentPlanState.class, new OpenMarketPaymentPlanState(this));
        states.put(PaymentMethodState.class, new OpenMarketPaymentMethodState(this));
        states.put(PaymentProceedingState.class, new OpenMarketPaymentProceedingState(this));
        states.put(PaymentConfirmationState.class, new OpenMarketPaymentConfirmationState(this));
        // The listener is stored after all four states are in place.
        this.stateListener = listener;
    }

    public static class Builder extends PaymentContext.Builder {

        @Override
        public PaymentContext build() {
            return new OpenMarketPaymentContext(this);
        }
    }
}

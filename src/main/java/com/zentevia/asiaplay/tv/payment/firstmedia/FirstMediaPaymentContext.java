/*
 * Concrete context whose initStates fills the inherited states map with plan, method and
 * confirmation state instances. Each is keyed by its base state class and built with this context,
 * and the given listener is kept as the one those states report through.
 */
package com.zentevia.asiaplay.tv.payment.firstmedia;

import com.zentevia.asiaplay.tv.payment.PaymentConfirmationState;
import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.payment.PaymentMethodState;
import com.zentevia.asiaplay.tv.payment.PaymentPlanState;

import java.util.List;

public class FirstMediaPaymentContext extends PaymentContext {

    public FirstMediaPaymentContext(Builder builder) {
        super(builder);
    }

    /**
     * build() returns this subclass, so the inherited setters configure a context of this type.
     */
    public static class Builder extends PaymentContext.Builder {

        @Override
        public PaymentContext build() {
            return new FirstMediaPaymentContext(this);
        }

    }

    @Override
    public void initStates(List<Class> stateClasses, PaymentStateListener listener) {
        states.put(PaymentPlanState.class, new FirstMediaPaymentPlanState(this));
        states.put(PaymentMethodState.class, new FirstmediaPaymentMethodState(this));
        states.put(PaymentConfirmationState.class, new FirstmediaPaymentConfirmationState(this));

        stateListener = listener;
    }
}

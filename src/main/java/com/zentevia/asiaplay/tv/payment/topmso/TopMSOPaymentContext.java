/*
 * Payment context for the TopMSO flow. It registers the TopMSO plan, method and confirmation
 * states and holds the user's partner list, which TopMSOPaymentManager fills before initializing
 * the states and later searches by name. Its Builder produces this subclass, so the manager can
 * cast the built context.
 */
package com.zentevia.asiaplay.tv.payment.topmso;

import com.zentevia.asiaplay.cloud.model.UserPartner;
import com.zentevia.asiaplay.tv.payment.PaymentConfirmationState;
import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.payment.PaymentMethodState;
import com.zentevia.asiaplay.tv.payment.PaymentPlanState;

import java.util.ArrayList;
import java.util.List;

public class TopMSOPaymentContext extends PaymentContext {
    public ArrayList<UserPartner> userPartners = new ArrayList<>();

    public TopMSOPaymentContext(TopMSOPaymentContext.Builder builder) {
        super(builder);
    }

    /**
     * The state definitions argument is ignored. Each TopMSO state is stored under its generic
     * base class key, so a lookup by base class returns the TopMSO implementation.
     */
    @Override
    public void initStates(List<Class> paymentStateDefs, PaymentStateListener listener) {
        states.put(PaymentPlanState.class, new TopMSOPaymentPlanState(this));
        states.put(PaymentMethodState.class, new TopMSOPaymentMethodState(this));
        states.put(PaymentConfirmationState.class, new TopMSOPaymentConfirmationState(this));
        stateListener = listener;
    }

    public ArrayList<UserPartner> getUserPartners() {
        return userPartners;
    }

    /**
     * Replaces the contents in place rather than the list reference, so a list obtained earlier
     * from getUserPartners sees the update; a null argument leaves the list empty.
     */
    public void setUserPartners(List<UserPartner> list) {
        if (userPartners != null && !userPartners.isEmpty()) {
            userPartners.clear();
        }
        if (list != null) {
            userPartners.addAll(list);
        }
    }

    public static class Builder extends PaymentContext.Builder {
        /**
         * Create payment context
         */
        @Override
        public PaymentContext build() {
            return new TopMSOPaymentContext(this);
        }
    }
}

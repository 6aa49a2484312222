/*
 * Payment context for the TVOD pack flow that swaps in pack-specific plan, method and confirmation
 * states only in complete-payment mode, and otherwise keeps the parent's states.
 */
package com.zentevia.asiaplay.tv.payment.firstmedia;

import android.text.TextUtils;

import com.zentevia.asiaplay.tv.payment.PaymentConfirmationState;
import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.payment.PaymentMethodState;
import com.zentevia.asiaplay.tv.payment.PaymentPlanState;

import java.util.List;

public class FirstMediaTVodPackPaymentContext extends FirstMediaPaymentContext {

    public FirstMediaTVodPackPaymentContext(FirstMediaPaymentContext.Builder builder) {
        super(builder);
    }

    @Override
    public void initStates(List<Class> provider, PaymentContext.PaymentStateListener listener) {
        // Only the exact mode PAYMENT_STATE_MODE_COMPLETE_PAYMENT takes this branch, and
        // TextUtils.equals treats a null stateMode as unequal. This branch ignores the provider
        // list and keys the three states by the generic plan, method and confirmation classes, so
        // lookups by those keys find these subclasses.
        if (TextUtils.equals(
                stateMode, "PAYMENT_STATE_MODE_COMPLETE_PAYMENT") ) {
            states.put(PaymentPlanState.class, new FirstMediaTvodPackPaymentPlanState(this));
            states.put(PaymentMethodState.class, new FirstMediaTVodPacPaymentMethodState(this));
            states.put(PaymentConfirmationState.class, new FirstmediaPaymentConfirmationState(this));
        } else {
            super.initStates(provider, listener);
        }
        // Set on both branches, after the parent's initStates, so this listener is the one kept.
        this.stateListener = listener;
    }

    /**
     * Its build returns this context type, so a manager holding this builder gets the pack
     * context.
     */
    public static class Builder extends FirstMediaPaymentContext.Builder {
        @Override
        public PaymentContext build() {
            return new FirstMediaTVodPackPaymentContext(this);
        }
    }
}

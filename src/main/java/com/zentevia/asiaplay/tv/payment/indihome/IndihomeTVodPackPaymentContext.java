/*
 * Context for IndiHome TVOD pack payments that registers its own states only in complete-payment
 * mode. In that mode the plan state is the TVOD pack plan state and confirmation uses the IndiHome
 * confirmation state. The method and proceeding states depend on the OTP flow value. Any other
 * mode falls back to the parent's registration. The nested builder produces this class.
 */
package com.zentevia.asiaplay.tv.payment.indihome;

import android.text.TextUtils;

import com.zentevia.asiaplay.tv.payment.PaymentConfirmationState;
import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.payment.PaymentMethodState;
import com.zentevia.asiaplay.tv.payment.PaymentPlanState;
import com.zentevia.asiaplay.tv.payment.PaymentProceedingState;

import java.util.List;

public class IndihomeTVodPackPaymentContext extends IndiHomePaymentContext {

    public IndihomeTVodPackPaymentContext(IndiHomePaymentContext.Builder builder) {
        super(builder);
    }

    @Override
    public void initStates(List<Class> processStates, PaymentContext.PaymentStateListener listener) {
        if (TextUtils.equals(stateMode, "PAYMENT_STATE_MODE_COMPLETE_PAYMENT")) {
            states.put(PaymentPlanState.class, new IndiHomeTvodPackPaymentPlanState(this));
            // The keep-OTP flow registers both a method and a proceeding state. The remove-OTP
            // flow registers only a method state. Any other otpFlow value, including null, makes
            // this method put neither.
            if (TextUtils.equals(otpFlow, "payment_flow_keep_otp")) {
                states.put(PaymentMethodState.class, new IndiHomeTVodPackOTPModePaymentMethodState(this));
                states.put(PaymentProceedingState.class, new IndiHomeTVodPackOTPModePaymentProceedingState(this));
            } else if (TextUtils.equals(otpFlow, "payment_flow_remove_otp")) {
                states.put(PaymentMethodState.class, new IndiHomeTVodPackNotOTPModePaymentMethodState(this));
            }
            states.put(PaymentConfirmationState.class, new IndiHomePaymentConfirmationState(this));
        } else {
            super.initStates(processStates, listener);
        }
        // The listener is stored after either branch, so it is set even when the parent's
        // initStates ran.
        this.stateListener = listener;
    }

    public static class Builder extends IndiHomePaymentContext.Builder {

        @Override
        public PaymentContext build() {
            return new IndihomeTVodPackPaymentContext(this);
        }
    }
}

/*
 * Changes backward navigation from the TVOD-pack OTP proceeding step while an order is pending,
 * and leaves all else to the OTP proceeding parent. It clears the OTP binding token and
 * transaction id, then steps back either by state class or by delegating to the previous method
 * state.
 */
package com.zentevia.asiaplay.tv.payment.indihome;

import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.payment.PaymentMethodState;
import com.zentevia.asiaplay.tv.utils.CPLog;

public class IndiHomeTVodPackOTPModePaymentProceedingState extends IndiHomeOTPModePaymentProceedingState {
    public IndiHomeTVodPackOTPModePaymentProceedingState(PaymentContext context) {
        super(context);
    }

    @Override
    public void goBackward() {
        // Only pending flows get the custom path; otherwise the parent's goBackward is used.
        if (context.isPending()) {
            Class previousStateClass = context.getPreviousStateClass(getStateClass());
            if (previousStateClass != null) {
                final String previousStateName = previousStateClass.getSimpleName();
                CPLog.debugWithClass(IndiHomeTVodPackOTPModePaymentProceedingState.class, "goBackwardState, previousPaymentState: " + previousStateName);
                // Cleared before leaving so a new OTP exchange starts fresh if this step is
                // reached again.
                context.setBindingToken(null);
                context.setTransactionId(null);
                // When the previous class is exactly PaymentMethodState, that state's own
                // goBackward runs instead, which also resets the pending flag and invoice carrier
                // and moves one step further back.
                if (previousStateClass == PaymentMethodState.class) {
                    context.getPreviousState(getStateClass()).goBackward();
                } else {
                    context.switchToState(previousStateClass);
                }
            } else {
                CPLog.debugWithClass(IndiHomeTVodPackOTPModePaymentProceedingState.class, "goBackwardState failed, previousPaymentState == null");
                context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
            }
        } else {
            super.goBackward();
        }
    }
}

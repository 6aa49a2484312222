/*
 * Handles the TVOD-pack payment method step in OTP mode, resuming a pending order when there is
 * one and using the inherited OTP flow otherwise. When pending, the price is copied from the
 * context's order and onPriceReady continues the flow. goBackward resets the pending data, which
 * ties it to proceed's pending check.
 */
package com.zentevia.asiaplay.tv.payment.indihome;

import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.payment.PaymentState;
import com.zentevia.asiaplay.tv.utils.CPLog;

public class IndiHomeTVodPackOTPModePaymentMethodState extends IndiHomeOTPModePaymentMethodState {
    public IndiHomeTVodPackOTPModePaymentMethodState(PaymentContext context) {
        super(context);
    }

    @Override
    public void proceed() {
        // The pending branch needs a next state and an order; either missing ends in a listener
        // error.
        if (context.isPending()) {
            // Only checked for existence; the switch itself does not happen in this method.
            PaymentState nextPaymentState = context.getNextState(getStateClass());
            if (nextPaymentState == null) {
                CPLog.debugWithClass(IndiHomeTVodPackOTPModePaymentMethodState.class, "goForwardState failed, nextPaymentState == null");
                context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
            } else {
                if (context.getOrder() == null) {
                    CPLog.debugWithClass(IndiHomeTVodPackOTPModePaymentMethodState.class, "goForwardState failed, order == null");
                    // The check comes after the next-state check, so a missing next state is
                    // reported first.
                    context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_ORDER", null, null);
                    return;
                }

                // Example: an order price of 15000 sets the context price to 15000.0f before
                // onPriceReady runs.
                float price = Float.valueOf(context.getOrder().orderPrice);
                context.setPrice(price);

                onPriceReady();
            }
        } else {
            super.proceed();
        }
    }

    @Override
    public void goBackward() {
        CPLog.debugWithClass(IndiHomeTVodPackOTPModePaymentMethodState.class, "goBackwardState");
        PaymentState previousPaymentState = context.getPreviousState(getStateClass());
        if (previousPaymentState != null) {
            final String previousStateName = previousPaymentState.getClass().getSimpleName();
            CPLog.debugWithClass(IndiHomeTVodPackOTPModePaymentMethodState.class, "goBackwardState, previousPaymentState: " + previousStateName);
            // Clearing the invoice carrier and pending flag makes the step run the normal OTP
            // method flow if it is entered again.
            context.setInvoiceCarrier(null);
            context.setPending(false);
            context.switchState(previousPaymentState);
        } else {
            CPLog.debugWithClass(IndiHomeTVodPackOTPModePaymentMethodState.class, "goBackwardState failed, previousPaymentState == null");
            // Reported when no earlier state is configured, using the same code as a missing next
            // state.
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
        }
    }
}

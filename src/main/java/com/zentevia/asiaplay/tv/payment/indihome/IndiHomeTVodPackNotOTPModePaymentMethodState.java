/*
 * Lets the TVOD-pack payment method step without OTP resume a pending order instead of running the
 * normal method flow. In pending mode it takes the price from the existing order and hands off to
 * onPriceReady. Going backward clears the pending data so that a later proceed on this step uses
 * the parent flow again.
 */
package com.zentevia.asiaplay.tv.payment.indihome;

import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.payment.PaymentState;
import com.zentevia.asiaplay.tv.utils.CPLog;

public class IndiHomeTVodPackNotOTPModePaymentMethodState extends IndiHomeNotOTPModePaymentMethodState {

    public IndiHomeTVodPackNotOTPModePaymentMethodState(PaymentContext context) {
        super(context);
    }

    @Override
    public void proceed() {
        // Pending means an order already exists; otherwise the inherited not-OTP method flow runs.
        if (context.isPending()) {
            // The next state is only checked for null here; this method does not switch to it.
            PaymentState nextPaymentState = context.getNextState(getStateClass());
            if (nextPaymentState == null) {
                CPLog.debugWithClass(IndiHomeTVodPackNotOTPModePaymentMethodState.class, "goForwardState failed, nextPaymentState == null");
                context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
            } else {
                if (context.getOrder() == null) {
                    CPLog.debugWithClass(IndiHomeTVodPackNotOTPModePaymentMethodState.class, "goForwardState failed, order == null");
                    // A pending flow with no order cannot be priced and stops with
                    // "NOT_FOUND_ORDER".
                    context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_ORDER", null, null);
                    return;
                }

                // The order's price becomes the payment price, so the amount comes from the stored
                // order, not from a plan.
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
        CPLog.debugWithClass(IndiHomeTVodPackNotOTPModePaymentMethodState.class, "goBackwardState");
        PaymentState previousPaymentState = context.getPreviousState(getStateClass());
        if (previousPaymentState != null) {
            final String previousStateName = previousPaymentState.getClass().getSimpleName();
            CPLog.debugWithClass(IndiHomeTVodPackNotOTPModePaymentMethodState.class, "goBackwardState, previousPaymentState: " + previousStateName);
            // Dropping the invoice carrier and the pending flag before switching means that coming
            // back to this step runs super.proceed rather than reusing the old order.
            context.setInvoiceCarrier(null);
            context.setPending(false);
            context.switchState(previousPaymentState);
        } else {
            CPLog.debugWithClass(IndiHomeTVodPackNotOTPModePaymentMethodState.class, "goBackwardState failed, previousPaymentState == null");
            // Same fixed error code as a missing next state.
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
        }
    }
}

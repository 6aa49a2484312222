/*
 * Payment-method step for the TVOD pack flow. When the context is pending, proceed looks up the
 * next state and the order and reports NOT_FOUND_AVAILABLE_STATE or NOT_FOUND_ORDER through the
 * state listener if either is missing. Otherwise it defers to the parent's proceed. goBackward
 * returns to the previous state, or reports NOT_FOUND_AVAILABLE_STATE when there is none.
 */
package com.zentevia.asiaplay.tv.payment.firstmedia;

import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.payment.PaymentState;
import com.zentevia.asiaplay.tv.utils.CPLog;

public class FirstMediaTVodPacPaymentMethodState extends FirstmediaPaymentMethodState {

    public FirstMediaTVodPacPaymentMethodState(PaymentContext context) {
        super(context);
    }

    // While pending, the method step takes the order's price and moves straight on.
    @Override
    public void proceed() {
        if (context.isPending()) {
            // Looked up only to confirm that one exists; a null result reports an error and stops
            // without changing the price or the state.
            PaymentState nextPaymentState = context.getNextState(getStateClass() );
            if (nextPaymentState == null) {
                CPLog.debugWithClass(FirstMediaTVodPacPaymentMethodState.class,"goForwardState failed, nextPaymentState == null");
                context.getStateListener().onStateError(getStateClass(),"NOT_FOUND_AVAILABLE_STATE",null,null);
            } else {
                // Checked before orderPrice is read, so a missing order reports NOT_FOUND_ORDER
                // instead of throwing.
                if (context.getOrder() == null) {
                    CPLog.debugWithClass(FirstMediaTVodPacPaymentMethodState.class,"goForwardState failed, order == null");
                    context.getStateListener().onStateError(getStateClass(),"NOT_FOUND_ORDER",null,null);
                } else {
                    // The context price is replaced by the order's price before goForward runs.
                    float price = Float.valueOf(context.getOrder().orderPrice);
                    context.setPrice(price);
                    goForward(null);
                }
            }
        } else {
            // Outside the pending case this behaves exactly like the parent method state.
            super.proceed();
        }
    }

    @Override
    public void goBackward() {
        CPLog.debugWithClass(FirstMediaTVodPacPaymentMethodState.class,"goBackwardState");
        // A null previous state reports an error and leaves the pending flag and the current state
        // as they were.
        PaymentState previousPaymentState = context.getPreviousState(getStateClass() );
        if (previousPaymentState == null) {
            CPLog.debugWithClass(FirstMediaTVodPacPaymentMethodState.class,"goBackwardState failed, previousPaymentState == null");
            context.getStateListener().onStateError(getStateClass(),"NOT_FOUND_AVAILABLE_STATE",null,null);
        } else {
            String previousStateClassName = previousPaymentState.getClass().getSimpleName();
            CPLog.debugWithClass(FirstMediaTVodPacPaymentMethodState.class,"goBackwardState, previousPaymentState: " + previousStateClassName);
            // Clears the current state and the pending flag before switching, so returning
            // here runs the normal non-pending proceed.
            context.resetState(false);
            context.setPending(false);
            context.switchState(previousPaymentState);
        }
    }
}

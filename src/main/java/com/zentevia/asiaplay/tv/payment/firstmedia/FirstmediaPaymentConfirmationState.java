/*
 * Final FirstMedia payment step. On entry it packs values from the shared PaymentContext into a
 * Bundle and passes it to the state listener. It refuses to move either backward or forward: both
 * directions report NOT_FOUND_AVAILABLE_STATE through onStateError instead of switching states, so
 * leaving this step is left to the listener.
 */
package com.zentevia.asiaplay.tv.payment.firstmedia;

import android.os.Bundle;

import com.zentevia.asiaplay.tv.payment.PaymentConfirmationState;
import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.utils.CPLog;

public class FirstmediaPaymentConfirmationState extends PaymentConfirmationState {

    public FirstmediaPaymentConfirmationState(PaymentContext context) {
        super(context);
    }

    @Override
    public void proceed() {
        CPLog.debugWithClass(FirstmediaPaymentConfirmationState.class, "goPaymentStateProcess");

        // Each key carries the current context value unchanged. That includes the confirmed flag,
        // which FirstmediaPaymentMethodState sets once the order has been confirmed or zeroed.
        Bundle bundle = new Bundle();

        bundle.putParcelable("video", context.getVideo());
        bundle.putInt("PAYMENT_EXTRA_PROMOTION_CODE_TYPE", context.getFlowCount());

        bundle.putParcelable("order", context.getOrder());
        bundle.putString("paymentPlanType", context.getReturnUrl());
        bundle.putInt("PAYMENT_EXTRA_UPGRADE_TYPE", context.getInitialIndex());
        bundle.putBoolean("EXTRA_PAYMENT_ORDER_CONFIRM_RESULT", context.isConfirmed());
        bundle.putString("promotionCode", context.getPromoCode());
        bundle.putBoolean("EXTRA_IS_TVOD_PACK", context.isPending());

        context.getStateListener().onStateEntered(getStateClass(), bundle);
    }

    @Override
    public void goBackward() {
        CPLog.debugWithClass(FirstmediaPaymentConfirmationState.class, "goBackwardState");

        // This state has no previous state to return to
        CPLog.debugWithClass(FirstmediaPaymentConfirmationState.class, "goBackwardState failed, previousPaymentState == null");

        // No previous state is looked up; the error is reported with a null message and a null
        // body.
        context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
    }

    @Override
    public void goForward(Bundle bundle) {
        CPLog.debugWithClass(FirstmediaPaymentConfirmationState.class, "goForwardState");

        // This state has no next state to advance to
        CPLog.debugWithClass(FirstmediaPaymentConfirmationState.class, "goForwardState failed, nextPaymentState == null");

        // Same error code as goBackward, and the passed bundle is ignored.
        context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
    }
}

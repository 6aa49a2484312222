/*
 * Final step of the IndiHome flows. proceed() packs the purchase details from the shared
 * PaymentContext into a Bundle and reports it to the state listener as an entered-state event.
 * Both navigation calls always report NOT_FOUND_AVAILABLE_STATE, so no transition leaves this
 * state.
 */
package com.zentevia.asiaplay.tv.payment.indihome;

import android.os.Bundle;

import com.zentevia.asiaplay.tv.payment.PaymentConfirmationState;
import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.utils.CPLog;

public class IndiHomePaymentConfirmationState extends PaymentConfirmationState {
    public IndiHomePaymentConfirmationState(PaymentContext context) {
        super(context);
    }

    @Override
    public void proceed() {
        CPLog.debugWithClass(IndiHomePaymentConfirmationState.class, "goPaymentStateProcess");

        // The keys video, PAYMENT_EXTRA_PROMOTION_CODE_TYPE, PAYMENT_EXTRA_UPGRADE_TYPE and
        // promotionCode are the ones IndiHomePaymentManager.createContext reads. The flow count
        // and initial index therefore travel under those names, and renaming a key on one side
        // breaks the other.
        Bundle bundle = new Bundle();
        bundle.putParcelable("video", context.getVideo());
        bundle.putInt("PAYMENT_EXTRA_PROMOTION_CODE_TYPE", context.getFlowCount());
        bundle.putParcelable("order", context.getOrder());
        bundle.putString("paymentPlanType", context.getReturnUrl());
        bundle.putInt("PAYMENT_EXTRA_UPGRADE_TYPE", context.getInitialIndex());
        bundle.putBoolean("EXTRA_PAYMENT_ORDER_CONFIRM_RESULT", context.isConfirmed());
        bundle.putString("promotionCode", context.getPromoCode());
        bundle.putBoolean("EXTRA_IS_TVOD_PACK", context.isPending());
        // Handing the bundle to onStateEntered is the whole result of proceeding; no state switch
        // is made.
        context.getStateListener().onStateEntered(getStateClass(), bundle);
    }

    @Override
    public void goForward(Bundle data) {
        CPLog.debugWithClass(IndiHomePaymentConfirmationState.class, "goForwardState");
        CPLog.debugWithClass(IndiHomePaymentConfirmationState.class, "goForwardState failed, nextPaymentState == null");
        // No state follows confirmation, so forward movement always fails the same way as backward
        // movement.
        context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
    }

    @Override
    public void goBackward() {
        CPLog.debugWithClass(IndiHomePaymentConfirmationState.class, "goBackwardState");
        CPLog.debugWithClass(IndiHomePaymentConfirmationState.class, "goBackwardState failed, previousPaymentState == null");
        context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
    }
}

/*
 * Plan step of the one-key IndiHome purchase. proceed() checks that the shared PaymentContext
 * holds a price plan id or a media id, then moves the context's current state forward. Moving
 * forward asks the context for the state after this one and switches to it. Moving backward always
 * ends in an error sent to the context's state listener.
 */
package com.zentevia.asiaplay.tv.payment.indihome;

import android.os.Bundle;
import android.text.TextUtils;

import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.payment.PaymentPlanState;
import com.zentevia.asiaplay.tv.payment.PaymentState;
import com.zentevia.asiaplay.tv.utils.CPLog;

public class IndiHomeOneKeyPaymentPlanState extends PaymentPlanState {
    public IndiHomeOneKeyPaymentPlanState(PaymentContext context) {
        super(context);
    }

    @Override
    public void goForward(Bundle data) {
        CPLog.debugWithClass(IndiHomeOneKeyPaymentPlanState.class, "goForwardState");
        PaymentState nextState = context.getNextState(getStateClass());
        // A null next state is reported as NOT_FOUND_AVAILABLE_STATE, and no switch happens, so
        // the flow stays on this step.
        if (nextState == null) {
            CPLog.debugWithClass(IndiHomeOneKeyPaymentPlanState.class, "goForwardState failed, nextPaymentState == null");
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
            return;
        }

        context.switchState(nextState);
    }

    @Override
    public void goBackward() {
        CPLog.debugWithClass(IndiHomeOneKeyPaymentPlanState.class, "goBackwardState");
        // Going back is never possible here: the method reports NOT_FOUND_AVAILABLE_STATE without
        // consulting the context.
        CPLog.debugWithClass(IndiHomeOneKeyPaymentPlanState.class, "goBackwardState failed, previousPaymentState == null");
        context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
    }

    @Override
    public void proceed() {
        CPLog.debugWithClass(IndiHomeOneKeyPaymentPlanState.class, "goPaymentStateProcess");

        // Nothing to purchase without a price plan or a media
        if (TextUtils.isEmpty(context.getPricePlanId()) && TextUtils.isEmpty(context.getMediaId())) {
            // isEmpty treats null like an empty string, so the flow stops only when both ids are
            // missing; the error carries a null message.
            context.getStateListener().onStateError(getStateClass(), null, null, null);
            return;
        }
        // Delegates to whichever state the context holds as current rather than calling
        // this.goForward directly.
        context.getCurrentState().goForward(null);
    }
}

/*
 * Last step of the open market flow. In credit-card one-click mode it passes the order, price,
 * confirmation flag, return URL and, when known, the plan title to the state listener. In any
 * other mode it reports NOT_FOUND_AVAILABLE_STATE. Both goBackward and goForward report that same
 * error, so no transition leaves this state.
 */
package com.zentevia.asiaplay.tv.payment.openmarket;

import android.os.Bundle;
import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.model3.GqlPricePlan;
import com.zentevia.asiaplay.cloud.model3.PricePlanTitle;
import com.zentevia.asiaplay.tv.payment.PaymentConfirmationState;
import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.utils.CPLog;

/**
 * Payment state for receive final approval necessary to proceed with order.
 */
public class OpenMarketPaymentConfirmationState extends PaymentConfirmationState {
    /**
     * Label passed to every log call in this state.
     */
    public final String tag = OpenMarketPaymentConfirmationState.class.getSimpleName();
    public OpenMarketPaymentConfirmationState(PaymentContext context) {
        super(context);
    }

    @Override
    public void proceed() {
        CPLog.debugWithValue(tag,"goPaymentStateProcess");

        // TextUtils.equals accepts null, so a context without a state mode takes the error branch.
        if (TextUtils.equals("PAYMENT_STATE_MODE_CREDIT_CARD_ONE_CLICK_PAYMENT", context.getStateMode())) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("order", context.getOrder());
            bundle.putFloat("price", context.getPrice());
            bundle.putBoolean("EXTRA_PAYMENT_ORDER_CONFIRM_RESULT", context.isConfirmed());
            bundle.putString("paymentPlanType", context.getReturnUrl());

            final GqlPricePlan selectedPlan = context.getSelectedPricePlan();
            // The title entry is added only when a plan and its title both exist. Receivers must
            // cope with the key being absent.
            if (selectedPlan != null && selectedPlan.title != null) {
                final PricePlanTitle title = selectedPlan.title;
                bundle.putString("paymentPlanTitle", title.title);
            }
            context.getStateListener().onStateEntered(getStateClass(), bundle);
        } else {
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
        }
    }

    @Override
    public void goBackward() {
        CPLog.debugWithValue(tag,"goBackwardState failed, can't go backward");
        context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
    }

    @Override
    public void goForward(Bundle bundle) {
        CPLog.debugWithValue(tag,"goForwardState failed, can't go forward");
        context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
    }
}

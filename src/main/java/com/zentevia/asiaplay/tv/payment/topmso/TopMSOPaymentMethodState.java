/*
 * Payment-method step of the TopMSO flow. For a tvodPlan it hands the UI a bundle of TVOD price
 * plans. When the UI finishes, it copies the order outcome into the context and switches to the
 * next state, where TopMSOPaymentConfirmationState reads it. Going back clears the order before
 * returning to the previous state.
 */
package com.zentevia.asiaplay.tv.payment.topmso;

import android.os.Bundle;
import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.model.STVodPricePlansItem;
import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.payment.PaymentMethodState;
import com.zentevia.asiaplay.tv.payment.PaymentState;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;

import java.util.List;

public class TopMSOPaymentMethodState extends PaymentMethodState {
    public final String logTag = TopMSOPaymentMethodState.class.getSimpleName();

    public TopMSOPaymentMethodState(PaymentContext context) {
        super(context);
    }

    @Override
    public void proceed() {
        CPLog.debugWithValue(logTag, "goPaymentStateProcess");
        // Only tvodPlan produces a bundle; for svodPlan or any other value, proceed does nothing
        // and the listener is not called.
        String planType = context.getReturnUrl();

        if (TextUtils.equals(planType, "tvodPlan")) {
            List<STVodPricePlansItem> tvodPricePlans = context.getPricePlansInfo().tvodPricePlans();
            Video currentVideo = context.getVideo();
            Bundle bundle = new Bundle();
            bundle.putInt("billingFunctionType", 3);
            bundle.putString("paymentPlanType", planType);
            bundle.putParcelable("video", currentVideo);
            bundle.putParcelableArrayList("stvodPLanList", CommonUtils.toArrayList(tvodPricePlans));
            // The promotion code is added only when non-empty, so the receiver sees no key rather
            // than an empty string.
            if (!TextUtils.isEmpty(context.getPromoCode())) {
                bundle.putString("promotionCode", context.getPromoCode());
            }
            bundle.putInt("PAYMENT_EXTRA_PROMOTION_CODE_TYPE", context.getFlowCount());
            context.getStateListener().onStateEntered(getStateClass(), bundle);
        } else if (TextUtils.equals(planType, "svodPlan")) {
            // should won't goes here
        }
    }

    @Override
    public void goBackward() {
        CPLog.debugWithValue(logTag, "goBackwardState");
        PaymentState previousPaymentState = context.getPreviousState(getStateClass());

        // Clearing the order and id before switching keeps an earlier attempt's order from
        // reaching a later confirmation step.
        if (previousPaymentState != null) {
            CPLog.debugWithValue(logTag, "goBackwardState, previousPaymentState: " + previousPaymentState.getClass().getSimpleName());
            // 在上一步按返回時，都把 order 和 orderId 先清空
            context.setOrder(null);
            context.setOrderId("");
            context.switchState(previousPaymentState);
        } else {
            CPLog.debugWithValue(logTag, "goBackwardState failed, previousPaymentState == null");
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
        }
    }

    @Override
    public void goForward(Bundle result) {
        CPLog.debugWithValue(logTag, "goForwardState");
        PaymentState nextPaymentState = context.getNextState(getStateClass());

        if (nextPaymentState == null) {
            // no next state
            CPLog.debugWithValue(logTag, "goForwardState failed, nextPaymentState == null");
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
            return;
        }

        // A null result switches state without touching the context.
        if (result != null) {
            String promoCode = result.getString("promotionCode");
            // An empty promotion code keeps the one already stored, for example the one read in
            // createContext.
            if (!TextUtils.isEmpty(promoCode)) {
                context.setPromoCode(result.getString("promotionCode"));
            }

            // Missing keys overwrite the context with an empty id and false. With both keys
            // missing, the confirmation state resets. An empty id with orderSuccess true on
            // svodPlan makes it search the current orders instead.
            String orderId = result.getString("orderId", "");
            context.setOrderId(orderId);
            boolean success = result.getBoolean("orderSuccess", false);
            context.setConfirmed(success);
        }

        context.switchState(nextPaymentState);
    }
}

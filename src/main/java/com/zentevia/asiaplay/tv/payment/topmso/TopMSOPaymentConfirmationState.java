/*
 * Final step of the TopMSO payment flow: it works out which order to display and passes its
 * details to the state listener. proceed chooses among three paths: fetch a known order by id,
 * find the newest TopMSO order after a confirmed svodPlan purchase, or clear the order. The fetch
 * and clear paths end in showResult once their callbacks run, except when a valid-order lookup
 * returns a null order. Moving forward or backward from this state is always reported as an error.
 */
package com.zentevia.asiaplay.tv.payment.topmso;

import android.os.Bundle;
import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.PaymentApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.model.Order;
import com.zentevia.asiaplay.tv.payment.PaymentConfirmationState;
import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.DateUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class TopMSOPaymentConfirmationState extends PaymentConfirmationState {
    public final String logTag = TopMSOPaymentConfirmationState.class.getSimpleName();

    public TopMSOPaymentConfirmationState(PaymentContext context) {
        super(context);
    }

    @Override
    public void proceed() {
        CPLog.debugWithValue(logTag, "goPaymentStateProcess");
        String orderId = context.getOrderId();
        boolean isPurchaseSuccess = context.isConfirmed();

        // A non-empty order id, such as the one stored by TopMSOPaymentMethodState.goForward,
        // takes priority over the other checks; an empty or null id falls through to them.
        if (!TextUtils.isEmpty(orderId)) {
            // 如果有 orderId，直接用 orderId call API
            loadValidOrder(orderId);
        } else if (isPurchaseSuccess && TextUtils.equals(context.getReturnUrl(), "svodPlan")) {
            // With no id, only a confirmed purchase whose return URL is svodPlan searches the
            // user's current orders; every other case, for example confirmed with tvodPlan,
            // resets.
            loadCurrentOrder();
        } else {
            resetPaymentState();
        }

    }

    @Override
    public void goBackward() {
        CPLog.debugWithValue(logTag, "goBackwardState");
        CPLog.debugWithValue(logTag, "goBackwardState failed, previousPaymentState == null");
        // No previous step exists here, so going back always reports NOT_FOUND_AVAILABLE_STATE
        // with no message or body.
        context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
    }

    @Override
    public void goForward(Bundle result) {
        CPLog.debugWithValue(logTag, "goForwardState");
        // no next state. Should not goes here.
        CPLog.debugWithValue(logTag, "goForwardState failed, nextPaymentState == null");
        context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
    }

    /**
     * Clearing the order, order id and confirmed flag before showing the result means the listener
     * receives a null order and a false confirm result.
     */
    public final void resetPaymentState() {
        context.setOrder(null);
        context.setOrderId("");
        context.setConfirmed(false);
        showResult();
    }

    /**
     * The promotion-code-type key carries the flow count and the upgrade-type key carries the
     * initial index, which are the same keys createContext reads them from.
     */
    public final void showResult() {
        Bundle args = new Bundle();
        args.putParcelable("video", context.getVideo());
        args.putInt("PAYMENT_EXTRA_PROMOTION_CODE_TYPE", context.getFlowCount());
        args.putParcelable("order", context.getOrder());
        args.putString("paymentPlanType", context.getReturnUrl());
        args.putInt("PAYMENT_EXTRA_UPGRADE_TYPE", context.getInitialIndex());
        args.putBoolean("EXTRA_PAYMENT_ORDER_CONFIRM_RESULT", context.isConfirmed());
        args.putString("promotionCode", context.getPromoCode());

        context.getStateListener().onStateEntered(getStateClass(), args);
    }

    /**
     * Asynchronously fetches the user's current orders and passes the newest TopMSO one on to
     * loadValidOrder; a failed request resets the payment state.
     */
    public void loadCurrentOrder() {
        final PaymentApiService paymentApiService = ServiceGenerator.createService(PaymentApiService.class);

        paymentApiService.getMyCurrentOrder().enqueue(new CompatibleApiResponseCallback<List<Order>>() {
            @Override
            public void onSuccess(List<Order> orderList) {
                Order order = null;

                // Only TopMSO_Activation and TopMSO_GT orders count. A later match replaces the
                // current pick only when both dates parse and it is strictly newer. For example,
                // matches dated the 1st and then the 3rd end with the 3rd, while an unparsable
                // date keeps the earlier pick.
                for (Order o : orderList) {
                    if (o != null && (TextUtils.equals(o.paymentChannelCode, "TopMSO_Activation") ||
                            TextUtils.equals(o.paymentChannelCode, "TopMSO_GT"))) {
                        if (order != null) {
                            Date dateO = DateUtils.parseDate(order.orderDate);
                            Date dateCurrent = DateUtils.parseDate(o.orderDate);
                            if (dateCurrent != null && dateO != null && dateCurrent.getTime() > dateO.getTime()) {
                                order = o;
                            }
                        } else {
                            order = o;
                        }
                    }
                }

                // An empty list, or one with no matching channel, leaves order null and resets.
                if (order != null) {
                    loadValidOrder(order.orderId);
                } else {
                    resetPaymentState();
                }
            }

            @Override
            public void onError(int httpCode, JSONObject responseBody, String apiCode, Throwable throwable) {
                resetPaymentState();
            }
        });
    }

    /**
     * Stores the server's order and its id in the context before showing it. A null order body
     * changes nothing and shows nothing, while a failed request resets.
     */
    public final void loadValidOrder(String orderId) {
        final PaymentApiService paymentApiService = ServiceGenerator.createService(PaymentApiService.class);

        paymentApiService.getMyValidOrder(orderId).enqueue(new CompatibleApiResponseCallback<Order>() {
            @Override
            public void onSuccess(Order order) {
                if (order != null) {
                    context.setOrder(order);
                    context.setOrderId(order.orderId);
                    showResult();
                }
            }

            @Override
            public void onError(int httpCode, JSONObject responseBody, String apiCode, Throwable throwable) {
                resetPaymentState();
            }
        });
    }
}

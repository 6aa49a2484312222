/*
 * Moves a payment through its method step using the shared PaymentContext. proceed sends the
 * listener the plan list picked by the context's return url. goBackward and goForward switch to
 * the neighbouring states. goForward also writes the price into the context, either from the
 * server's calculatePrice when a promo code is held or from the order itself, and only then calls
 * the subclass's onPriceReady. The order must already be in the context when goForward runs.
 */
package com.zentevia.asiaplay.tv.payment.indihome;

import android.os.Bundle;
import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.PaymentApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.model.APIError;
import com.zentevia.asiaplay.cloud.model.PaymentCalculatePriceResult;
import com.zentevia.asiaplay.cloud.model.STVodPricePlansItem;
import com.zentevia.asiaplay.cloud.utils.APIErrorUtils;
import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.payment.PaymentMethodState;
import com.zentevia.asiaplay.tv.payment.PaymentState;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public abstract class IndiHomePaymentMethodState extends PaymentMethodState {
    public volatile AtomicBoolean processing = new AtomicBoolean(false);

    public IndiHomePaymentMethodState(PaymentContext context) {
        super(context);
    }

    @Override
    public void proceed() {
        CPLog.debugWithClass(getClass(), "goPaymentStateProcess");
        Bundle bundle = new Bundle();
        List<STVodPricePlansItem> pricePlanList = null;
        // "tvodPlan" picks the TVOD plans plus the video, and "svodPlan" picks the SVOD plans
        // without a video. Any other return url leaves pricePlanList null.
        if (TextUtils.equals(context.getReturnUrl(), "tvodPlan")) {
            pricePlanList = context.getPricePlansInfo().tvodPricePlans();
            bundle.putParcelable("video", context.getVideo());
        } else if (TextUtils.equals(context.getReturnUrl(), "svodPlan")) {
            pricePlanList = context.getPricePlansInfo().svodPricePlans();
        }
        // Plan type and list are added only as a pair. With an unknown return url the bundle
        // therefore holds at most the promo code. For example, "svodPlan" gives paymentPlanType
        // "svodPlan" and stvodPLanList built from svodPricePlans().
        if (pricePlanList != null) {
            bundle.putString("paymentPlanType", context.getReturnUrl());
            bundle.putParcelableArrayList("stvodPLanList", CommonUtils.toArrayList(pricePlanList));
        }
        if (!TextUtils.isEmpty(context.getPromoCode())) {
            bundle.putString("promotionCode", context.getPromoCode());
        }
        context.getStateListener().onStateEntered(getStateClass(), bundle);
    }

    @Override
    public void goBackward() {
        CPLog.debugWithClass(getClass(), "goBackwardState");
        PaymentState previousPaymentState = context.getPreviousState(getStateClass());
        if (previousPaymentState != null) {
            CPLog.debugWithClass(getClass(), "goBackwardState, previousPaymentState: " +
                    previousPaymentState.getClass().getSimpleName());
            // The context is reset with false before the switch, so the previous state is entered
            // on a reset context. The plan state's goBackward switches back without this reset.
            context.resetState(false);
            context.switchState(previousPaymentState);
        } else {
            CPLog.debugWithClass(getClass(), "goBackwardState failed, previousPaymentState == null");
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
        }
    }

    @Override
    public void goForward(Bundle data) {
        CPLog.debugWithClass(getClass(), "goForwardState");
        // Both checks run before data is read. A missing next state or order therefore ends the
        // step with an error and leaves the promo code unchanged.
        if (context.getNextState(getStateClass()) == null) {
            CPLog.debugWithClass(getClass(), "goForwardState failed, nextPaymentState == null");
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
            return;
        }
        if (context.getOrder() == null) {
            CPLog.debugWithClass(getClass(), "goForwardState failed, order == null");
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_ORDER", null, null);
            return;
        }
        if (data != null) {
            if (!TextUtils.isEmpty(data.getString("promotionCode"))) {
                context.setPromoCode(data.getString("promotionCode"));
            }
            // PROCESS_CONTINUE skips pricing and onPriceReady and switches straight to the next
            // state. getBoolean gives false when the key is absent.
            if (data.getBoolean("PROCESS_CONTINUE")) {
                context.switchState(context.getNextState(getStateClass()));
                return;
            }
        }
        // With a promo code, possibly just taken from data, the price is requested for this order
        // id and code. The callback runs later, so goForward returns before onPriceReady is
        // called.
        if (!TextUtils.isEmpty(context.getPromoCode())) {
            ServiceGenerator.createService(PaymentApiService.class).calculatePrice(context.getOrderId(),
                    context.getPromoCode()).enqueue(new CompatibleApiResponseCallback<PaymentCalculatePriceResult>() {
                @Override
                public void onError(int errorType, JSONObject errBody, String errMsg, Throwable t) {
                    CPLog.debugWithClass(IndiHomePaymentMethodState.this.getClass(),
                            "calculatePrice failed! " + errMsg + "\n" + errBody);
                    APIError error = APIErrorUtils.parseErrorJson(errBody);
                    context.getStateListener().onStateError(getStateClass(), error != null ? error.code : null,
                            errMsg, errBody);
                }

                @Override
                public void onSuccess(PaymentCalculatePriceResult result) {
                    // A null result is reported with no code, message or body. The price is left
                    // unchanged and onPriceReady is not called.
                    if (result != null) {
                        CPLog.debugWithClass(IndiHomePaymentMethodState.this.getClass(),
                                "calculatePrice succeed, orderId: " +
                                context.getOrderId() + ", promotionCode: " +
                                context.getPromoCode() + ", price: " + result.price);
                        context.setPrice(result.price);
                        onPriceReady();
                    } else {
                        context.getStateListener().onStateError(getStateClass(), null, null, null);
                    }
                }
            });
        } else {
            // Without a promo code, the order's price string is parsed directly, e.g. "15000"
            // becomes 15000.0f. Float.valueOf throws on null or non-numeric text, so orderPrice
            // must hold a decimal number.
            float price = Float.valueOf(context.getOrder().orderPrice);
            context.setPrice(price);
            onPriceReady();
        }
    }

    /**
     * Runs once the context price is set, either synchronously in goForward or from the
     * calculatePrice callback.
     */
    public abstract void onPriceReady();
}

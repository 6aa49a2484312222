/*
 * Drives the FirstMedia payment-method step: proceed shows the price plans, goForward settles the
 * price, and requestOrderUpdate pushes the order through the server. goForward needs an order
 * already in the context. It takes the promotion code from the bundle or the context, gets the
 * price from calculatePrice or from the order's own price, stores that price in the context and
 * calls applyPromotion. requestOrderUpdate then chains updateOrderByPromotionCode, a confirm or
 * zero-order call chosen by that price, and an order refresh before switching to the next state.
 * Every failure goes to the listener's onStateError with the parsed API error code.
 */
package com.zentevia.asiaplay.tv.payment.firstmedia;

import android.os.Bundle;
import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiparam.PromotionCodeParam;
import com.zentevia.asiaplay.cloud.apiparam.ZeroOderParam;
import com.zentevia.asiaplay.cloud.apiservice.FirstMediaApiService;
import com.zentevia.asiaplay.cloud.apiservice.PaymentApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.callback.CompatibleCallback;
import com.zentevia.asiaplay.cloud.model.APIError;
import com.zentevia.asiaplay.cloud.model.Order;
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

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class FirstmediaPaymentMethodState extends PaymentMethodState {
    /**
     * Guard for requestOrderUpdate. It is set when a chain starts and cleared in each of the
     * chain's terminal callbacks, so a call made while a chain is running returns without doing
     * anything.
     */
    public volatile AtomicBoolean processing;
    public FirstmediaPaymentMethodState(PaymentContext context) {
        super(context);
        processing = new AtomicBoolean(false);
    }

    /**
     * Entry point that goForward uses once the price is stored; it adds no logic of its own.
     */
    public void applyPromotion() {
        requestOrderUpdate();
    }

    /**
     * Reads the order id, promotion code and price from the context, so goForward must call
     * setPrice first. The order is updated with the promotion code even when that code is empty.
     */
    public void requestOrderUpdate(){

        // Ignore repeated requests while one is still in flight
        if(processing.get()) return;

        processing.set(true);

        final PaymentApiService service = ServiceGenerator.createService(PaymentApiService.class);
        PromotionCodeParam promotionCodeParam = new PromotionCodeParam(context.getPromoCode());

        service.updateOrderByPromotionCode(context.getOrderId(), promotionCodeParam).enqueue(new CompatibleCallback<ResponseBody>() {
            @Override
            public void onError(int errorType, JSONObject errorBody, String message, Throwable throwable) {

                CPLog.debugWithValue("FirstmediaPaymentMethodState", "updateOrderByPromotionCode failed! " + message + "\n" + errorBody);

                // The error code falls back to null when the body cannot be parsed into an
                // APIError; every callback below follows the same pattern.
                APIError error = APIErrorUtils.parseError(errorBody);

                context.getStateListener().onStateError(getStateClass(), error != null ? error.code : null, message, errorBody);

                processing.set(false);
            }

            @Override
            public void onSuccess(ResponseBody responseBody) {
                CPLog.debugWithValue("FirstmediaPaymentMethodState", "updateOrderByPromotionCode succeed, orderId: "+ context.getOrderId()+", promotionCode: "+context.getPromoCode()+", price: "+context.getPrice());
                // The price chooses the next call. Above zero, the order is confirmed with
                // FirstMedia; exactly zero by CommonUtils.isFloatEqual goes through zeroOrder;
                // anything else, such as -1, ends in ERROR_INCREDIBLE. For example, a price of
                // 49.0 takes the confirm path.
                if (context.getPrice() > 0) {
                    // Paid order: confirm it with FirstMedia
                    ServiceGenerator.createService(FirstMediaApiService.class).confirmFirstMediaOrder(context.getOrderId()).enqueue(new CompatibleCallback<Void>() {
                        @Override
                        public void onError(int errorType, JSONObject errorBody, String message, Throwable throwable) {
                            CPLog.debugWithValue("FirstmediaPaymentMethodState", "confirmFirstMediaOrder failed! ============");
                            CPLog.debugWithValue("FirstmediaPaymentMethodState", "confirmFirstMediaOrder failed! orderId= " + context.getOrderId());
                            CPLog.debugWithValue("FirstmediaPaymentMethodState", "confirmFirstMediaOrder failed! message= " + message);
                            CPLog.debugWithValue("FirstmediaPaymentMethodState", "confirmFirstMediaOrder failed! error= " + errorBody);
                            CPLog.debugWithValue("FirstmediaPaymentMethodState", "confirmFirstMediaOrder failed! ============");

                            APIError error = APIErrorUtils.parseError(errorBody);
                            context.getStateListener().onStateError(getStateClass(), error != null ? error.code : null, message, errorBody);

                            processing.set(false);
                        }

                        @Override
                        public void onSuccess(Void result) {
                            CPLog.debugWithValue("FirstmediaPaymentMethodState", "confirmFirstMediaOrder succeed, orderId: "+context.getOrderId());
                            // The context is marked confirmed before the refresh, so the
                            // confirmation state receives true even if the refresh fails.
                            context.setConfirmed(true);

                            // Refreshes the order. Both outcomes switch to the next state, and on
                            // error the previous order stays in the context.
                            service.getMyValidOrder(context.getOrderId()).enqueue(new CompatibleApiResponseCallback<Order>() {
                                @Override
                                public void onError(int errorType, JSONObject errorBody, String message, Throwable throwable) {
                                    context.switchState(context.getNextState(getStateClass()));
                                }

                                @Override
                                public void onSuccess(Order order) {
                                    context.setOrder(order);
                                    context.switchState(context.getNextState(getStateClass()));
                                }
                            });
                            // Cleared as soon as the confirm succeeds, while the order refresh
                            // above is still pending.
                            processing.set(false);
                        }
                    });
                } else if (CommonUtils.isFloatEqual(context.getPrice(), 0)) {
                    // A zero price skips FirstMedia and completes the order with zeroOrder.
                    // Success then mirrors the confirm path: mark the context confirmed, refresh
                    // the order, advance.
                    service.zeroOrder(context.getOrderId(), new ZeroOderParam()).enqueue(new CompatibleCallback<ResponseBody>() {
                        @Override
                        public void onError(int errorType, JSONObject errorBody, String message, Throwable throwable) {
                            CPLog.debugWithValue("FirstmediaPaymentMethodState", "zeroOrder failed! " + message + "\n" + errorBody);

                            APIError error = APIErrorUtils.parseError(errorBody);

                            context.getStateListener().onStateError(getStateClass(), error != null ? error.code : null, message, errorBody);
                            processing.set(false);
                        }

                        @Override
                        public void onSuccess(ResponseBody result) {
                            CPLog.debugWithValue("FirstmediaPaymentMethodState", "zeroOrder succeed, orderId: "+context.getOrderId());
                            context.setConfirmed(true);

                            service.getMyValidOrder(context.getOrderId()).enqueue(new CompatibleApiResponseCallback<Order>() {
                                @Override
                                public void onError(int errorType, JSONObject errorBody, String message, Throwable throwable) {
                                    context.switchState(context.getNextState(getStateClass()));
                                }

                                @Override
                                public void onSuccess(Order order) {
                                    context.setOrder(order);
                                    context.switchState(context.getNextState(getStateClass()));
                                }
                            });
                            processing.set(false);
                        }
                    });
                } else {
                    // No request is made in this branch, so the flag is reset directly.
                    context.getStateListener().onStateError(getStateClass(), "ERROR_INCREDIBLE", null, null);
                    processing.set(false);
                }
            }
        });
    }

    /**
     * Builds the entry bundle from the plan type kept in getReturnUrl. tvodPlan adds the TVOD
     * plans and the video, svodPlan adds the SVOD plans, and any other value sends no plan list.
     */
    @Override
    public void proceed() {
        CPLog.debugWithClass(getClass(), "goPaymentStateProcess");

        Bundle bundle = new Bundle();

        List<STVodPricePlansItem> pricePlans = null;

        if (TextUtils.equals(context.getReturnUrl(), "tvodPlan")) {
            pricePlans = context.getPricePlansInfo().tvodPricePlans();

            bundle.putParcelable("video", context.getVideo());
        } else if (TextUtils.equals(context.getReturnUrl(), "svodPlan")) {
            pricePlans = context.getPricePlansInfo().svodPricePlans();
        }

        // The plan type and plan list are only sent together; a null list from either getter
        // leaves both out.
        if (pricePlans != null) {
            bundle.putString("paymentPlanType", context.getReturnUrl());
            bundle.putParcelableArrayList("stvodPLanList", CommonUtils.toArrayList(pricePlans));
        }

        // An empty or null code adds no key.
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
            CPLog.debugWithClass(getClass(), "goBackwardState, previousPaymentState: "+ previousPaymentState.getClass().getSimpleName());

            // Dropping the order means goForward fails with NOT_FOUND_ORDER until an order is set
            // into the context again.
            context.setOrder(null);

            context.switchState(previousPaymentState);
        } else {
            CPLog.debugWithClass(getClass(), "goBackwardState failed, previousPaymentState == null");

            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
        }
    }

    @Override
    public void goForward(Bundle bundle) {
        CPLog.debugWithClass(getClass(), "goForwardState");

        // An order must already be in the context: its id is used by every API call, and its
        // orderPrice is the fallback price.
        if (context.getOrder() == null) {
            CPLog.debugWithClass(getClass(), "goForwardState failed, order == null");

            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_ORDER", null, null);

            return;
        }

        // The next state is only checked for existence here; the actual switch happens later in
        // requestOrderUpdate, after the order is confirmed or zeroed.
        PaymentState nextPaymentState = context.getNextState(getStateClass());

        if (nextPaymentState != null) {
            // A non-empty code in the bundle replaces the context's code; an empty one keeps
            // whatever code the context already had.
            if (bundle != null && !TextUtils.isEmpty(bundle.getString("promotionCode"))) {
                context.setPromoCode(bundle.getString("promotionCode"));
            }

            if (!TextUtils.isEmpty(context.getPromoCode())) {
                // The server computes the price for this code, and the result becomes the context
                // price that requestOrderUpdate branches on.
                ServiceGenerator.createService(PaymentApiService.class).calculatePrice(context.getOrderId(), context.getPromoCode()).enqueue(new CompatibleApiResponseCallback<PaymentCalculatePriceResult>() {
                    @Override
                    public void onError(int i, JSONObject errorBody, String s, Throwable throwable) {
                        CPLog.debugWithValue("FirstmediaPaymentMethodState", "calculatePrice failed! " + s + "\n" + errorBody);

                        APIError error = APIErrorUtils.parseError(errorBody);

                        context.getStateListener().onStateError(getStateClass(), error != null ? error.code : null, s, errorBody);
                    }

                    @Override
                    public void onSuccess(PaymentCalculatePriceResult paymentCalculatePriceResult) {
                        if (paymentCalculatePriceResult != null) {
                            CPLog.debugWithValue("FirstmediaPaymentMethodState", "calculatePrice succeed, orderId: "+context.getOrderId()+", promotionCode: "+context.getPromoCode()+", price: "+paymentCalculatePriceResult.price);

                            context.setPrice(paymentCalculatePriceResult.price);

                            applyPromotion();
                        } else {
                            // A null result is reported with no error code, message or body.
                            context.getStateListener().onStateError(getStateClass(), null, null, null);
                        }
                    }
                });
            } else {
                // Without a code, the order's orderPrice is converted with Float.valueOf and used
                // unchanged as the price.
                float price = Float.valueOf(context.getOrder().orderPrice);

                context.setPrice(price);

                applyPromotion();
            }
        } else {
            CPLog.debugWithClass(getClass(), "goForwardState failed, nextPaymentState == null");

            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
        }
    }
}

/*
 * Runs the payment-method step of an IndiHome one-key OTP purchase as a chain of asynchronous API
 * calls. proceed() creates an order for the context's media or price plan, fetches that order, and
 * sets the context price, either from a promo-code price calculation or from the order's own
 * price, before handing off to applyPromotionCode(). That method attaches the promo code to the
 * order and branches on the price. A positive price starts an IndiHome order and stores the
 * returned mobile number before switching to the next state; a zero price settles a zero-value
 * order and moves to a confirmation-type state. Failures go to the context's state listener, and
 * the inProgress flag stops applyPromotionCode from overlapping itself.
 */
package com.zentevia.asiaplay.tv.payment.indihome;

import android.os.Bundle;
import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiparam.OrderIdWithOtpParam;
import com.zentevia.asiaplay.cloud.apiparam.PaymentInitializeOrderParams;
import com.zentevia.asiaplay.cloud.apiparam.PromotionCodeParam;
import com.zentevia.asiaplay.cloud.apiparam.ZeroOderParam;
import com.zentevia.asiaplay.cloud.apiservice.IndiHomePaymentApiService;
import com.zentevia.asiaplay.cloud.apiservice.PaymentApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.callback.CompatibleCallback;
import com.zentevia.asiaplay.cloud.model.APIError;
import com.zentevia.asiaplay.cloud.model.InitIndiHomeOrderResult;
import com.zentevia.asiaplay.cloud.model.Order;
import com.zentevia.asiaplay.cloud.model.PaymentCalculatePriceResult;
import com.zentevia.asiaplay.cloud.model.PaymentInitializeOrderResult;
import com.zentevia.asiaplay.cloud.utils.APIErrorUtils;
import com.zentevia.asiaplay.tv.payment.PaymentConfirmationState;
import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.payment.PaymentMethodState;
import com.zentevia.asiaplay.tv.payment.PaymentProceedingState;
import com.zentevia.asiaplay.tv.payment.PaymentState;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Payment state whose transitions are decided by the shared PaymentContext; all results, order
 * data and errors are written back into that context.
 */
public class IndiHomeOneKeyOTPModePaymentMethodState extends PaymentMethodState {
    /**
     * Set just before the promotion-code update is sent and cleared in each callback that ends the
     * applyPromotionCode chain, so a second call made while a chain is running returns silently.
     */
    public volatile AtomicBoolean inProgress = new AtomicBoolean(false);

    public IndiHomeOneKeyOTPModePaymentMethodState(PaymentContext paymentContext) {
        super(paymentContext);
    }

    @Override
    public void proceed() {
        CPLog.debugWithClass(IndiHomeOneKeyOTPModePaymentMethodState.class, "goPaymentStateProcess");
        final PaymentApiService paymentApiService = ServiceGenerator.createService(PaymentApiService.class);
        // TextUtils.isEmpty treats null as empty, so the flow stops only when both ids are null or
        // empty; one id is enough to go on, and the error is reported with every detail null.
        if (TextUtils.isEmpty(context.getPricePlanId()) && TextUtils.isEmpty(context.getMediaId())) {
            context.getStateListener().onStateError(getStateClass(), null, null, null);
            return;
        }
        PaymentInitializeOrderParams p = new PaymentInitializeOrderParams();
        p.movieId = context.getMediaId();
        p.svodPricePlanId = context.getPricePlanId();
        // Both ids are copied as they are, so one of the two fields may be empty in the request.
        paymentApiService.initializeOrder(p)
                .enqueue(new CompatibleApiResponseCallback<PaymentInitializeOrderResult>() {
                    @Override
                    public void onSuccess(PaymentInitializeOrderResult result) {
                        if (result != null) {
                            CPLog.debugWithClass(IndiHomeOneKeyOTPModePaymentMethodState.this.getClass(), ""
                                    + "initializeOrder succeed" + ", videoId: " + context.getMediaId() + ", svodPricePlanId: " + context.getPricePlanId());
                            // The order id is stored first because every later call in this class
                            // reads it back through context.getOrderId().
                            context.setOrderId(result.orderId);
                            // 打 getOrderResult API 取得該筆交易最新的狀態
                            paymentApiService.getOrderResult(context.getOrderId())
                                    .enqueue(new CompatibleApiResponseCallback<Order>() {
                                        @Override
                                        public void onSuccess(Order result) {
                                            // The try covers the order-price parsing in the else
                                            // branch: a null order or a null or non-numeric
                                            // orderPrice throws there and is reported with the
                                            // exception message. The calculatePrice callbacks run
                                            // later and are outside this try.
                                            try {
                                                CPLog.debugWithClass(IndiHomeOneKeyOTPModePaymentMethodState.this.getClass(), "getOrderResult succeed, orderId: " + context.getOrderId());
                                                context.setOrder(result);
                                                // With a promo code the server computes the
                                                // discounted price; without one the order's own
                                                // price is used, and both paths end in
                                                // applyPromotionCode().
                                                if (!TextUtils.isEmpty(context.getPromoCode())) {
                                                    /* 打 calculate price API 以優惠碼計算價格 */
                                                    ServiceGenerator.createService(PaymentApiService.class)
                                                            .calculatePrice(context.getOrderId(), context.getPromoCode())
                                                            .enqueue(new CompatibleApiResponseCallback<PaymentCalculatePriceResult>() {
                                                                @Override
                                                                public void onSuccess(PaymentCalculatePriceResult result) {
                                                                    if (result != null) {
                                                                        CPLog.debugWithClass(IndiHomeOneKeyOTPModePaymentMethodState.this.getClass(), ""
                                                                                + "calculatePrice succeed"
                                                                                + ", orderId: " + context.getOrderId()
                                                                                + ", promotionCode: " + context.getPromoCode()
                                                                                + ", price: " + result.price);
                                                                        // This price replaces the order price and is the
                                                                        // value applyPromotionCode() branches on, so a promo
                                                                        // code that brings the price to 0 leads to the
                                                                        // zero-order path.
                                                                        context.setPrice(result.price);
                                                                        applyPromotionCode();
                                                                    } else {
                                                                        // A successful response with no body is treated as a
                                                                        // failure with no code, message or body.
                                                                        context.getStateListener().onStateError(getStateClass(), null, null, null);
                                                                    }
                                                                }

                                                                @Override
                                                                public void onError(int statusCode, JSONObject errorBody, String msg, Throwable e) {
                                                                    CPLog.debugWithClass(IndiHomeOneKeyOTPModePaymentMethodState.this.getClass(), ""
                                                                            + "calculatePrice failed! " + msg + "\n" + errorBody);
                                                                    APIError apiError = APIErrorUtils.parseAPIError(errorBody);
                                                                    // The server error code is passed on when the body
                                                                    // parses into an APIError; otherwise the code is
                                                                    // null and only the message and raw body are given.
                                                                    context.getStateListener().onStateError(getStateClass(), apiError != null ? apiError.code : null, msg, errorBody);
                                                                }
                                                            });
                                                } else {
                                                    // Float.valueOf parses the string price, for example
                                                    // "49000" becomes 49000.0f and "0" becomes 0.0f,
                                                    // which then selects the zero-order branch.
                                                    float price = Float.valueOf(context.getOrder().orderPrice);
                                                    context.setPrice(price);
                                                    applyPromotionCode();
                                                }
                                            } catch (Exception e) {
                                                CPLog.errorWithClass(IndiHomeOneKeyOTPModePaymentMethodState.this.getClass(), e.toString());
                                                context.getStateListener().onStateError(getStateClass(), null, e.getMessage(), null);
                                            }
                                        }

                                        @Override
                                        public void onError(int statusCode, JSONObject errorResponse, String msg, Throwable throwable) {
                                            CPLog.debugWithClass(IndiHomeOneKeyOTPModePaymentMethodState.this.getClass(), ""
                                                    + "getOrderResult failed! " + msg + "\n" + errorResponse);
                                            APIError apiError = APIErrorUtils.parseAPIError(errorResponse);
                                            context.getStateListener().onStateError(getStateClass(), apiError != null ? apiError.code : null, msg, errorResponse);
                                        }
                                    });
                        } else {
                            // A null initializeOrder result ends the flow before any order id is
                            // stored.
                            context.getStateListener().onStateError(getStateClass(), null, null, null);
                        }
                    }

                    @Override
                    public void onError(int statusCode, JSONObject errorBody, String msg, Throwable e) {
                        CPLog.debugWithClass(IndiHomeOneKeyOTPModePaymentMethodState.this.getClass(), ""
                                + "initializeOrder failed! " + msg + "\n" + errorBody);
                        APIError apiError = APIErrorUtils.parseAPIError(errorBody);
                        context.getStateListener().onStateError(getStateClass(), apiError != null ? apiError.code : null, msg, errorBody);
                    }
                });
    }

    @Override
    public void goBackward() {
        CPLog.debugWithClass(IndiHomeOneKeyOTPModePaymentMethodState.class, "goBackwardState");
        CPLog.debugWithClass(IndiHomeOneKeyOTPModePaymentMethodState.class, "goBackwardState: can not be go backward state");
        context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
    }

    @Override
    public void goForward(Bundle extras) {
        CPLog.debugWithClass(IndiHomeOneKeyOTPModePaymentMethodState.class, "goForwardState");
        // The next state is checked before the order, so when both are missing the error is
        // NOT_FOUND_AVAILABLE_STATE.
        PaymentState nextState = context.getNextState(getStateClass());
        if (nextState == null) {
            CPLog.debugWithClass(IndiHomeOneKeyOTPModePaymentMethodState.class, "goForwardState failed, nextPaymentState == null");
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
            return;
        }
        // The order is set only after getOrderResult succeeds in proceed(), so calling goForward
        // before that reports NOT_FOUND_ORDER.
        if (context.getOrder() == null) {
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_ORDER", null, null);
            return;
        }

        context.switchState(nextState);
    }

    /**
     * Expects proceed() to have stored an order id and a price in the context. It sends the
     * promotion code and then settles the order by price: positive starts the IndiHome OTP order,
     * zero settles a zero-value order, and anything else is reported as an error.
     */
    public final void applyPromotionCode() {
        // This check comes before the inProgress check, so a missing order id is reported even
        // while another chain is running.
        if (TextUtils.isEmpty(context.getOrderId())) {
            context.getStateListener().onStateError(getStateClass(), null, null, null);
            return;
        }
        // A call made while the flag is set reports nothing to the listener; the running chain's
        // outcome is the only one delivered.
        if (inProgress.get()) {
            return;
        }
        inProgress.set(true);
        final PaymentApiService paymentApiService = ServiceGenerator.createService(PaymentApiService.class);
        // The promo code is sent even when it is empty, so the update call also runs for purchases
        // with no promotion.
        paymentApiService.updateOrderByPromotionCode(context.getOrderId(), new PromotionCodeParam(context.getPromoCode()))
                .enqueue(new CompatibleCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        CPLog.debugWithClass(IndiHomeOneKeyOTPModePaymentMethodState.this.getClass(), ""
                                + "updateOrderByPromotionCode succeed, orderId: " + context.getOrderId() + ", promotionCode: " + context.getPromoCode()
                                + ", price: " + context.getPrice());
                        // The price is checked in order: above zero first, then approximately zero
                        // via CommonUtils.isFloatEqual, and any other value, such as a negative
                        // price, falls to the final error branch.
                        if (context.getPrice() > 0) {
                            ServiceGenerator.createService(IndiHomePaymentApiService.class)
                                    .initIndiHomeOrder(new OrderIdWithOtpParam(context.getOrderId()))
                                    .enqueue(new CompatibleApiResponseCallback<InitIndiHomeOrderResult>() {
                                        @Override
                                        public void onSuccess(InitIndiHomeOrderResult result) {
                                            // Each early exit clears inProgress itself, because no
                                            // later callback in this chain will run to clear it.
                                            if (result == null) {
                                                context.getStateListener().onStateError(getStateClass(), null, null, null);
                                                inProgress.set(false);
                                                return;
                                            }
                                            // An empty mobile number in a successful response is
                                            // treated as NOT_FOUND_CELL_PHONE, the same code the
                                            // error path maps "850106" to.
                                            if (TextUtils.isEmpty(result.mobile)) {
                                                context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_CELL_PHONE", null, null);
                                                inProgress.set(false);
                                                return;
                                            }
                                            CPLog.debugWithClass(IndiHomeOneKeyOTPModePaymentMethodState.this.getClass(), ""
                                                    + "initIndiHomeOrder succeed" + ", orderId: " + context.getOrderId());
                                            // The returned mobile number is stored as the
                                            // context's binding token for the states that follow.
                                            context.setBindingToken(result.mobile);
                                            PaymentState nextState = context.getNextState(getStateClass());
                                            context.switchState(nextState);
                                            // The flag is cleared only after the state switch has
                                            // been requested.
                                            inProgress.set(false);
                                        }

                                        @Override
                                        public void onError(int statusCode, JSONObject errorBody, String msg, Throwable e) {
                                            CPLog.debugWithClass(IndiHomeOneKeyOTPModePaymentMethodState.this.getClass(), ""
                                                    + "initIndiHomeOrder failed! " + msg + "\n" + errorBody);
                                            APIError apiError = APIErrorUtils.parseAPIError(errorBody);
                                            // Selected server codes become the app's named codes
                                            // and any other code is passed through unchanged. For
                                            // example, "850113" and "850114" both become
                                            // CELL_PHONE_NOT_AVAILABLE, and when the body does not
                                            // parse the code is null.
                                            String code;
                                            if (apiError == null) {
                                                code = null;
                                            } else if (TextUtils.equals(apiError.code, "850106")) {
                                                code = "NOT_FOUND_CELL_PHONE";
                                            } else if (TextUtils.equals(apiError.code, "850113") || TextUtils.equals(apiError.code, "850114")) {
                                                code = "CELL_PHONE_NOT_AVAILABLE";
                                            } else if (TextUtils.equals(apiError.code, "850107") || TextUtils.equals(apiError.code, "850108")) {
                                                code = "PURCHASING_BE_BLOCKED";
                                            } else if (TextUtils.equals(apiError.code, "850112")) {
                                                code = "USER_NOT_BEEN_VERIFIED";
                                            } else {
                                                code = apiError.code;
                                            }
                                            context.getStateListener().onStateError(getStateClass(), code, msg, errorBody);
                                            inProgress.set(false);
                                        }

                                    });
                        } else if (CommonUtils.isFloatEqual(context.getPrice(), 0)) {
                            // PaymentConfirmationState is the default target for a zero-price
                            // order.
                            Class nextStateClass = PaymentConfirmationState.class;
                            // The default is kept only when the configured next state is
                            // PaymentProceedingState and the context has a confirmation state. If
                            // the next state is some other class X and a confirmation state
                            // exists, X is used. If no confirmation state exists, an error is
                            // reported whatever the next state is.
                            if (context.getNextStateClass(IndiHomeOneKeyOTPModePaymentMethodState.this.getStateClass()) != PaymentProceedingState.class || !context.hasState(PaymentConfirmationState.class)) {
                                if (!context.hasState(PaymentConfirmationState.class)) {
                                    context.getStateListener().onStateError(getStateClass(), null, null, null);
                                    inProgress.set(false);
                                    return;
                                }
                                nextStateClass = context.getNextStateClass(getStateClass());
                            }
                            // The chosen class is copied into a final local so the nested
                            // callbacks can capture it.
                            final Class zeroOrderNextStateClass = nextStateClass;
                            paymentApiService.zeroOrder(context.getOrderId(), new ZeroOderParam())
                                    .enqueue(new CompatibleCallback<ResponseBody>() {
                                        @Override
                                        public void onSuccess(ResponseBody response) {
                                            CPLog.debugWithClass(IndiHomeOneKeyOTPModePaymentMethodState.this.getClass(), ""
                                                    + "zeroOrder succeed" + ", orderId: " + context.getOrderId());
                                            // The order is marked confirmed as soon as the
                                            // zero-order call succeeds, before the order is
                                            // refreshed.
                                            context.setConfirmed(true);
                                            // The valid order is fetched again to update the
                                            // context, but the same target state is used whether
                                            // the fetch succeeds or fails. On failure the context
                                            // keeps the order loaded earlier.
                                            paymentApiService.getMyValidOrder(context.getOrderId())
                                                    .enqueue(new CompatibleApiResponseCallback<Order>() {
                                                        @Override
                                                        public void onSuccess(Order result) {
                                                            context.setOrder(result);
                                                            context.switchToState(zeroOrderNextStateClass);
                                                        }

                                                        @Override
                                                        public void onError(int statusCode, JSONObject errorBody, String msg, Throwable e) {
                                                            context.switchToState(zeroOrderNextStateClass);
                                                        }
                                                    });
                                            // The flag is cleared as soon as the refresh request
                                            // is queued, so the state switch can arrive after
                                            // inProgress is already false.
                                            inProgress.set(false);
                                        }

                                        @Override
                                        public void onError(int statusCode, JSONObject errorBody, String msg, Throwable e) {
                                            CPLog.debugWithClass(IndiHomeOneKeyOTPModePaymentMethodState.this.getClass(), ""
                                                    + "zeroOrder failed! " + msg + "\n" + errorBody);

                                            APIError apiError = APIErrorUtils.parseAPIError(errorBody);
                                            // No order refresh or state switch happens here, so
                                            // the context's confirmed flag stays as it was.
                                            context.getStateListener().onStateError(getStateClass(), apiError != null ? apiError.code : null, msg, errorBody);
                                            inProgress.set(false);
                                        }

                                    });
                        } else {
                            // Reached when the price is neither above zero nor treated as zero, so
                            // neither an IndiHome order nor a zero order is attempted.
                            context.getStateListener().onStateError(getStateClass(), "ERROR_INCREDIBLE", null, null);
                            inProgress.set(false);
                        }

                    }

                    @Override
                    public void onError(int statusCode, JSONObject errorBody, String msg, Throwable e) {
                        CPLog.debugWithClass(IndiHomeOneKeyOTPModePaymentMethodState.this.getClass(), ""
                                + "updateOrderByPromotionCode failed! " + msg + "\n" + errorBody);
                        APIError apiError = APIErrorUtils.parseAPIError(errorBody);
                        // When the update fails, neither price branch runs, so no IndiHome or zero
                        // order is started.
                        context.getStateListener().onStateError(getStateClass(), apiError != null ? apiError.code : null, msg, errorBody);
                        inProgress.set(false);
                    }
                });

    }

}

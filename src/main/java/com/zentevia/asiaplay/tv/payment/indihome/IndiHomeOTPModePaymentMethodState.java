/*
 * Applies the context's promotion code to the order on the server, then branches on the resulting
 * price. A positive price starts an IndiHome OTP order: the returned mobile number is stored as
 * the binding token before moving to the next state. A zero price completes the order on the
 * server, reloads it and jumps to a confirmation or later state. The inherited processing flag is
 * set before the first request and cleared on each success and error path, so repeated
 * onPriceReady calls are ignored while a chain is in flight. Failures reach the context's state
 * listener with a message code.
 */
package com.zentevia.asiaplay.tv.payment.indihome;

import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiparam.OrderIdWithOtpParam;
import com.zentevia.asiaplay.cloud.apiparam.PromotionCodeParam;
import com.zentevia.asiaplay.cloud.apiparam.ZeroOderParam;
import com.zentevia.asiaplay.cloud.apiservice.IndiHomePaymentApiService;
import com.zentevia.asiaplay.cloud.apiservice.PaymentApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.callback.CompatibleCallback;
import com.zentevia.asiaplay.cloud.model.APIError;
import com.zentevia.asiaplay.cloud.model.InitIndiHomeOrderResult;
import com.zentevia.asiaplay.cloud.model.Order;
import com.zentevia.asiaplay.cloud.utils.APIErrorUtils;
import com.zentevia.asiaplay.tv.payment.PaymentConfirmationState;
import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.payment.PaymentProceedingState;
import com.zentevia.asiaplay.tv.payment.PaymentState;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 套用優惠碼後，有價格則初始化 IndiHome OTP 訂單，價格為零則直接完成零元訂單
 */
public class IndiHomeOTPModePaymentMethodState extends IndiHomePaymentMethodState {

    public IndiHomeOTPModePaymentMethodState(PaymentContext context) {
        super(context);
    }

    /**
     * Returns at once with no effect while a chain is still running. The single PaymentApiService
     * instance created here is reused by the zero-price calls further down.
     */
    @Override
    public void onPriceReady() {
        if (processing.get()) {
            return;
        }
        processing.set(true);
        final PaymentApiService apiService = ServiceGenerator.createService(PaymentApiService.class);
        apiService.updateOrderByPromotionCode(context.getOrderId(), new PromotionCodeParam(context.getPromoCode()))
                .enqueue(new CompatibleCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        CPLog.debugWithClass(IndiHomeOTPModePaymentMethodState.this.getClass(), "updateOrderByPromotionCode succeed, orderId: " + context.getOrderId() + ", promotionCode: " + context.getPromoCode() + ", price: " + context.getPrice());
                        // The price is read from the context only after the promotion code update
                        // succeeds. A price such as 10.5 takes the OTP path, 0 takes the
                        // zero-order branch, and a negative value falls to the final else.
                        if (context.getPrice() > 0) {
                            ServiceGenerator.createService(IndiHomePaymentApiService.class)
                                    .initIndiHomeOrder(new OrderIdWithOtpParam(context.getOrderId()))
                                    .enqueue(new CompatibleApiResponseCallback<InitIndiHomeOrderResult>() {
                                        @Override
                                        public void onSuccess(InitIndiHomeOrderResult initIndiHomeOrderResult) {
                                            // A successful response with no body is reported as an
                                            // error with no message code.
                                            if (initIndiHomeOrderResult == null) {
                                                context.getStateListener().onStateError(getStateClass(), null, null, null);
                                                processing.set(false);
                                                return;
                                            }
                                            // The mobile number becomes the binding token that the
                                            // proceeding state hands on as cellPhone, so a null or
                                            // empty value stops here with NOT_FOUND_CELL_PHONE.
                                            if (TextUtils.isEmpty(initIndiHomeOrderResult.mobile)){
                                                context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_CELL_PHONE", null, null);
                                                processing.set(false);
                                                return;
                                            }
                                            CPLog.debugWithClass(IndiHomeOTPModePaymentMethodState.this.getClass(), "initIndiHomeOrder succeed, orderId: " + context.getOrderId());
                                            context.setBindingToken(initIndiHomeOrderResult.mobile);
                                            // The binding token must be set before switching,
                                            // since the next state may read it as soon as it is
                                            // entered.
                                            context.switchState(context.getNextState(getStateClass()));
                                            processing.set(false);
                                        }

                                        @Override
                                        public void onError(int statusCode, JSONObject errorBody, String errorMessage, Throwable throwable) {
                                            CPLog.debugWithClass(IndiHomeOTPModePaymentMethodState.this.getClass(), "initIndiHomeOrder failed! " + errorMessage + "\n" + errorBody);
                                            // Listed server codes are turned into named messages
                                            // for the listener, and any other code is passed
                                            // through unchanged. A body that does not parse leaves
                                            // the message null.
                                            APIError apiError = APIErrorUtils.parseAPIError(errorBody);
                                            String message = null;
                                            if (apiError != null) {
                                                if (TextUtils.equals(apiError.code, "850106")) {
                                                    message = "NOT_FOUND_CELL_PHONE";
                                                } else if (TextUtils.equals(apiError.code, "850113")
                                                        || TextUtils.equals(apiError.code, "850114")) {
                                                    message = "CELL_PHONE_NOT_AVAILABLE";
                                                } else if (TextUtils.equals(apiError.code, "850107")
                                                        || TextUtils.equals(apiError.code, "850108")) {
                                                    message = "PURCHASING_BE_BLOCKED";
                                                } else if (TextUtils.equals(apiError.code, "850112")) {
                                                    message = "USER_NOT_BEEN_VERIFIED";
                                                } else {
                                                    message = apiError.code;
                                                }
                                            }
                                            context.getStateListener().onStateError(getStateClass(), message, errorMessage, errorBody);
                                            processing.set(false);
                                        }
                                    });
                        } else if (CommonUtils.isFloatEqual(context.getPrice(), 0f)) {
                            Class<? extends PaymentState> nextStateClass;
                            // Chooses where a free order lands. If the next state is exactly
                            // PaymentProceedingState and a PaymentConfirmationState is registered,
                            // the proceeding step is skipped for confirmation. Any other next
                            // state is used only when a confirmation state exists, and without one
                            // an error is reported. For example, next = PaymentProceedingState
                            // with confirmation present gives PaymentConfirmationState.
                            if (context.getNextStateClass(getStateClass()) != PaymentProceedingState.class
                                    || !context.hasState(PaymentConfirmationState.class)) {
                                if (context.hasState(PaymentConfirmationState.class)) {
                                    nextStateClass = context.getNextStateClass(getStateClass());
                                } else {
                                    context.getStateListener().onStateError(getStateClass(), null, null, null);
                                    processing.set(false);
                                    return;
                                }
                            } else {
                                nextStateClass = PaymentConfirmationState.class;
                            }
                            // Copied into a final local so the anonymous callbacks below can
                            // capture it.
                            final Class<? extends PaymentState> finalStateClass = nextStateClass;
                            apiService.zeroOrder(context.getOrderId(), new ZeroOderParam())
                                    .enqueue(new CompatibleCallback<ResponseBody>() {
                                        @Override
                                        public void onSuccess(ResponseBody responseBody) {
                                            CPLog.debugWithClass(IndiHomeOTPModePaymentMethodState.this.getClass(), "zeroOrder succeed, orderId: " + context.getOrderId());
                                            // The order is marked confirmed as soon as the
                                            // zero-price call succeeds, before the order is
                                            // reloaded.
                                            context.setConfirmed(true);
                                            // The reloaded order is stored only on success, but
                                            // the state switch happens either way. A failed fetch
                                            // therefore leaves whatever order the context already
                                            // held.
                                            apiService.getMyValidOrder(context.getOrderId())
                                                    .enqueue(new CompatibleApiResponseCallback<Order>() {
                                                        @Override
                                                        public void onSuccess(Order order) {
                                                            context.setOrder(order);
                                                            context.switchToState(finalStateClass);
                                                        }

                                                        @Override
                                                        public void onError(int statusCode, JSONObject errorBody, String errorMessage, Throwable throwable) {
                                                            context.switchToState(finalStateClass);
                                                        }
                                                    });
                                            // Cleared once the reload is queued, not when it
                                            // completes.
                                            processing.set(false);
                                        }

                                        @Override
                                        public void onError(int statusCode, JSONObject errorBody, String errorMessage, Throwable throwable) {
                                            CPLog.debugWithClass(IndiHomeOTPModePaymentMethodState.this.getClass(), "zeroOrder failed! " + errorMessage + "\n" + errorBody);
                                            APIError apiError = APIErrorUtils.parseAPIError(errorBody);
                                            context.getStateListener().onStateError(getStateClass(), apiError != null ? apiError.code : null, errorMessage, errorBody);
                                            processing.set(false);
                                        }
                                    });
                        } else {
                            // Reached when the price is neither positive nor equal to zero by
                            // isFloatEqual, such as a negative price.
                            context.getStateListener().onStateError(getStateClass(), "ERROR_INCREDIBLE", null, null);
                            processing.set(false);
                        }
                    }
                    @Override
                    public void onError(int statusCode, JSONObject errorBody, String errorMessage, Throwable throwable) {
                        // A failure to apply the promotion code ends the flow before any IndiHome
                        // or zero-order call. The raw server code, if one parses, goes straight to
                        // the listener.
                        CPLog.debugWithClass(IndiHomeOTPModePaymentMethodState.this.getClass(), "updateOrderByPromotionCode failed! " + errorMessage + "\n" + errorBody);
                        APIError apiError = APIErrorUtils.parseAPIError(errorBody);
                        context.getStateListener().onStateError(getStateClass(), apiError != null ? apiError.code : null, errorMessage, errorBody);
                        processing.set(false);
                    }
                });
    }
}

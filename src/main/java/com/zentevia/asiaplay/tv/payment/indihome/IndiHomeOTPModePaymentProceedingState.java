/*
 * Drives the OTP entry step of an IndiHome payment. Entering the step hands the listener the bound
 * cell phone, the video and the order. Going back clears the binding token and OTP and returns to
 * the previous state, while going forward submits the OTP to confirm the order. The OTP is kept in
 * the context's transaction id: a code supplied in extras replaces it, and a missing or empty one
 * keeps the value stored earlier. After confirmation the order is reloaded and the context moves
 * to the next state.
 */
package com.zentevia.asiaplay.tv.payment.indihome;

import android.os.Bundle;
import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiparam.OrderIdWithOtpParam;
import com.zentevia.asiaplay.cloud.apiservice.IndiHomePaymentApiService;
import com.zentevia.asiaplay.cloud.apiservice.PaymentApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.model.APIError;
import com.zentevia.asiaplay.cloud.model.ConfirmIndiHomeOrderResult;
import com.zentevia.asiaplay.cloud.model.Order;
import com.zentevia.asiaplay.cloud.utils.APIErrorUtils;
import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.payment.PaymentProceedingState;
import com.zentevia.asiaplay.tv.payment.PaymentState;
import com.zentevia.asiaplay.tv.utils.CPLog;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class IndiHomeOTPModePaymentProceedingState extends PaymentProceedingState {
    /**
     * Blocks a second confirm request from goForward. It is set just before the call and cleared
     * in each confirm callback.
     */
    public volatile AtomicBoolean requesting = new AtomicBoolean(false);

    public IndiHomeOTPModePaymentProceedingState(PaymentContext context) {
        super(context);
    }

    @Override
    public void proceed() {
        CPLog.debugWithClass(getClass(), "goPaymentStateProcess");
        // These keys form the contract with the listener. cellPhone carries the mobile number that
        // the method state stored as the binding token.
        Bundle extras = new Bundle();
        extras.putString("cellPhone", context.getBindingToken());
        extras.putParcelable("video", context.getVideo());
        extras.putParcelable("order", context.getOrder());
        context.getStateListener().onStateEntered(getStateClass(), extras);
    }

    @Override
    public void goBackward() {
        CPLog.debugWithClass(getClass(), "goBackwardState");
        PaymentState previousPaymentState = context.getPreviousState(getStateClass());
        if (previousPaymentState != null) {
            CPLog.debugWithClass(getClass(), "goBackwardState, previousPaymentState: " + previousPaymentState.getClass().getSimpleName());
            // Both values are cleared so a later pass through the earlier states starts without a
            // stale phone number or OTP.
            context.setBindingToken(null);
            context.setTransactionId(null);
            context.switchState(previousPaymentState);
        } else {
            CPLog.debugWithClass(getClass(), "goBackwardState failed, previousPaymentState == null");
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
        }
    }

    @Override
    public void goForward(Bundle extras) {
        CPLog.debugWithClass(getClass(), "goForwardState");
        // Checks run in this order: next state, order, then OTP. Each failure is reported with its
        // own message code, and no request is sent.
        if (context.getNextState(getStateClass()) == null) {
            CPLog.debugWithClass(getClass(), "goForwardState, nextPaymentState == null");
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
            return;
        }
        if (context.getOrder() == null) {
            CPLog.debugWithClass(getClass(), "goForwardState failed, order == null");
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_ORDER", null, null);
            return;
        }
        if (extras != null) {
            // A non-empty value under optCode overrides any OTP stored earlier, as on a retry with
            // a new code.
            String code = extras.getString("optCode");
            if (!TextUtils.isEmpty(code)) {
                context.setTransactionId(code);
            }
        }
        if (TextUtils.isEmpty(context.getTransactionId())) {
            CPLog.debugWithClass(getClass(), "goForwardState failed, otpCode == null");
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_OTP_CODE", null, null);
            return;
        }
        // Tested after validation, so an invalid call made while a request is running still
        // reports its validation error.
        if (requesting.get()) {
            return;
        }
        requesting.set(true);
        final OrderIdWithOtpParam params = new OrderIdWithOtpParam(context.getOrderId(), context.getTransactionId());
        ServiceGenerator.createService(IndiHomePaymentApiService.class)
                .confirmIndiHomeOrder(params)
                .enqueue(new CompatibleApiResponseCallback<ConfirmIndiHomeOrderResult>() {
                    @Override
                    public void onSuccess(ConfirmIndiHomeOrderResult confirmIndiHomeOrderResult) {
                        if (confirmIndiHomeOrderResult == null) {
                            context.getStateListener().onStateError(getStateClass(), null, null, null);
                            requesting.set(false);
                            return;
                        }
                        CPLog.debugWithClass(IndiHomeOTPModePaymentProceedingState.this.getClass(), "confirmIndiHomeOrder succeed, orderId: " + context.getOrderId());
                        // The confirmed flag is taken from the result field. The flow continues to
                        // the order reload and the next state whether it is true or false.
                        boolean isConfirmed = Boolean.valueOf(confirmIndiHomeOrderResult.result);
                        context.setConfirmed(isConfirmed);
                        final PaymentApiService paymentApiService = ServiceGenerator.createService(PaymentApiService.class);
                        // The next state is entered after the reload whether or not it succeeds.
                        // The requesting flag is cleared right after the reload is queued, not
                        // when it completes.
                        paymentApiService.getMyValidOrder(context.getOrderId())
                                .enqueue(new CompatibleApiResponseCallback<Order>() {
                                    @Override
                                    public void onSuccess(Order order) {
                                        context.setOrder(order);
                                        context.switchState(context.getNextState(getStateClass()));
                                    }

                                    @Override
                                    public void onError(int statusCode, JSONObject errorBody, String errorMessage, Throwable throwable) {
                                        context.switchState(context.getNextState(getStateClass()));
                                    }
                                });
                        requesting.set(false);
                    }

                    @Override
                    public void onError(int statusCode, JSONObject errorBody, String errorMessage, Throwable throwable) {
                        CPLog.debugWithClass(IndiHomeOTPModePaymentProceedingState.this.getClass(), "confirmIndiHomeOrder failed! " + errorMessage + "\n" + errorBody);
                        APIError apiError = APIErrorUtils.parseAPIError(errorBody);
                        String message = null;
                        // Listed codes become named OTP or verification messages, and other codes
                        // pass through unchanged. A body that does not parse gives a null message.
                        if (apiError != null) {
                            if (TextUtils.equals(apiError.code, "850020")
                                    || TextUtils.equals(apiError.code, "850004")) {
                                message = "OTP_CODE_NOT_AVAILABLE";
                            } else if (TextUtils.equals(apiError.code, "850112")) {
                                message = "USER_NOT_BEEN_VERIFIED";
                            } else {
                                message = apiError.code;
                            }
                        }
                        context.getStateListener().onStateError(getStateClass(), message, errorMessage, errorBody);
                        requesting.set(false);
                    }
                });
    }
}

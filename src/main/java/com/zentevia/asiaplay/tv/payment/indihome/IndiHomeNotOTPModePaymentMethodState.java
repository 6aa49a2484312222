/*
 * Runs the IndiHome payment step that needs no OTP, starting once the order price is known. It
 * first applies the context's promotion code to the order. If that succeeds, the price the context
 * then holds picks the next call: a direct charge for a positive price, a zero order for zero, and
 * an error for anything else. After a successful charge or zero order it re-reads the order and
 * switches the context to the next state. The inherited processing flag blocks re-entry. It is set
 * before the first request and cleared on every terminal branch, including after the order refresh
 * is enqueued.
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
import com.zentevia.asiaplay.cloud.model.IndiHomePaymentDirectChargeResult;
import com.zentevia.asiaplay.cloud.model.Order;
import com.zentevia.asiaplay.cloud.utils.APIErrorUtils;
import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Payment state that completes an IndiHome order without asking for an OTP. Every result goes back
 * through the shared PaymentContext, either as a state switch or as onStateError on its listener.
 */
public class IndiHomeNotOTPModePaymentMethodState extends IndiHomePaymentMethodState {

    public IndiHomeNotOTPModePaymentMethodState(PaymentContext context) {
        super(context);
    }

    @Override
    public void onPriceReady() {
        // A repeated price notification while a request chain is running is ignored, so only one
        // promotion update and charge is in flight from this state at a time.
        if (processing.get()) {
            return;
        }
        processing.set(true);

        // This service is reused by the nested callbacks for zeroOrder and getMyValidOrder, which
        // is why it is final and created once here.
        final PaymentApiService service = ServiceGenerator.createService(PaymentApiService.class);

        service.updateOrderByPromotionCode(context.getOrderId(), new PromotionCodeParam(context.getPromoCode()))
                .enqueue(new CompatibleCallback<ResponseBody>() {
                    @Override
                    public void onError(int code, JSONObject rawJson, String message, Throwable throwable) {
                        CPLog.debugWithClass(IndiHomeNotOTPModePaymentMethodState.this.getClass(), "updateOrderByPromotionCode failed! " + message + '\n' +
                                rawJson);

                        // If the error body cannot be parsed into an APIError, the listener
                        // receives a null code but still gets the message and raw JSON.
                        APIError error = APIErrorUtils.parseError(rawJson);

                        context.getStateListener().onStateError(getStateClass(),
                                error != null ? error.code : null, message, rawJson);
                        processing.set(false);
                    }

                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        CPLog.debugWithClass(IndiHomeNotOTPModePaymentMethodState.this.getClass(), "updateOrderByPromotionCode succeed" +
                                ", orderId: " + context.getOrderId()
                                + ", promotionCode: " + context.getPromoCode()
                                + ", price: " + context.getPrice());

                        // A positive price is charged directly; a zero price is completed as a zero order.
                        if (context.getPrice() > 0.0f) {
                            // The parameter carries only the order id, with no OTP value, which is
                            // what separates this state from the OTP flow.
                            ServiceGenerator.createService(IndiHomePaymentApiService.class).indiHomePaymentDirectCharge(new OrderIdWithOtpParam(
                                    context.getOrderId()
                            )).enqueue(new CompatibleApiResponseCallback<IndiHomePaymentDirectChargeResult>() {
                                @Override
                                public void onError(int code, JSONObject rawJson, String message, Throwable throwable) {
                                    CPLog.debugWithClass(IndiHomeNotOTPModePaymentMethodState.this.getClass(), "indiHomePaymentDirectCharge failed! " + message + '\n' +
                                            rawJson);

                                    APIError error = APIErrorUtils.parseError(rawJson);
                                    String errorCode = null;
                                    if (error != null) {
                                        // The server code "850060" is reported under the name
                                        // "REMOVE_OTP_NOT_AVAILABLE" so the listener can branch on
                                        // it. Any other parsed code passes through unchanged, and
                                        // an unparseable body leaves the code null.
                                        if (TextUtils.equals(error.code, "850060")) {
                                            errorCode = "REMOVE_OTP_NOT_AVAILABLE";
                                        } else {
                                            errorCode = error.code;
                                        }
                                    }

                                    context.getStateListener().onStateError(getStateClass(),
                                            errorCode, message, rawJson);
                                    processing.set(false);
                                }

                                @Override
                                public void onSuccess(IndiHomePaymentDirectChargeResult response) {
                                    // A successful call with an empty body is still treated as a
                                    // failure. The listener gets all nulls, and the flag is
                                    // cleared so a later price notification can retry.
                                    if (response == null) {
                                        context.getStateListener().onStateError(getStateClass(),
                                                null, null, null);
                                        processing.set(false);
                                        return;
                                    }

                                    CPLog.debugWithClass(IndiHomeNotOTPModePaymentMethodState.this.getClass(), "indiHomePaymentDirectCharge succeed" +
                                            ", orderId: " + context.getOrderId());

                                    // The confirmed flag follows the server's result field rather
                                    // than being forced to true, so the next state can see a
                                    // charge the server accepted without confirming.
                                    context.setConfirmed(Boolean.valueOf(response.result));

                                    // The refresh only replaces the stored order when it succeeds.
                                    // Both outcomes advance to the next state, so a failed refresh
                                    // does not block the flow and leaves the previously held order
                                    // in place.
                                    service.getMyValidOrder(context.getOrderId())
                                            .enqueue(new CompatibleApiResponseCallback<Order>() {
                                                @Override
                                                public void onError(int code, JSONObject rawJson, String message, Throwable throwable) {
                                                    context.switchState(context.getNextState(getStateClass()));
                                                }

                                                @Override
                                                public void onSuccess(Order response) {
                                                    context.setOrder(response);
                                                    context.switchState(context.getNextState(getStateClass()));
                                                }
                                            });
                                    // The flag is cleared as soon as the refresh is enqueued, not
                                    // when it completes, so a price notification arriving during
                                    // the refresh is no longer blocked.
                                    processing.set(false);
                                }
                            });
                        } else if (CommonUtils.isFloatEqual(context.getPrice(), 0.0f)) {
                            // This branch is reached only when the price is not above zero and
                            // isFloatEqual treats it as zero. A tiny positive price such as
                            // 0.00001 has already taken the charge branch, because the > 0 test
                            // runs first.
                            service.zeroOrder(context.getOrderId(), new ZeroOderParam()).enqueue(
                                    new CompatibleCallback<ResponseBody>() {
                                        @Override
                                        public void onError(int code, JSONObject rawJson, String message, Throwable throwable) {
                                            CPLog.debugWithClass(IndiHomeNotOTPModePaymentMethodState.this.getClass(), "zeroOrder failed! " + message + '\n' +
                                                    rawJson);

                                            APIError error = APIErrorUtils.parseError(rawJson);

                                            context.getStateListener().onStateError(getStateClass(),
                                                    error != null ? error.code : null, message, rawJson);
                                            processing.set(false);
                                        }

                                        @Override
                                        public void onSuccess(ResponseBody responseBody) {
                                            CPLog.debugWithClass(IndiHomeNotOTPModePaymentMethodState.this.getClass(), "zeroOrder succeed" +
                                                    ", orderId: " + context.getOrderId());

                                            // No charge result exists for a zero order, so a
                                            // successful call is taken as confirmation on its own.
                                            context.setConfirmed(true);

                                            // This refresh mirrors the direct-charge path: the
                                            // next state follows either way, and only a successful
                                            // read updates the context's order.
                                            service.getMyValidOrder(context.getOrderId())
                                                    .enqueue(new CompatibleApiResponseCallback<Order>() {
                                                        @Override
                                                        public void onError(int code, JSONObject rawJson, String message, Throwable throwable) {
                                                            context.switchState(context.getNextState(getStateClass()));
                                                        }

                                                        @Override
                                                        public void onSuccess(Order response) {
                                                            context.setOrder(response);
                                                            context.switchState(context.getNextState(getStateClass()));
                                                        }
                                                    });
                                            processing.set(false);
                                        }
                                    });
                        } else {
                            // A price that is neither positive nor equal to zero, for example
                            // -1.0, ends here. The listener receives the fixed code
                            // "ERROR_INCREDIBLE" with no message or JSON, and no payment request
                            // is sent.
                            context.getStateListener().onStateError(getStateClass(),
                                    "ERROR_INCREDIBLE", null, null);
                            processing.set(false);
                        }
                    }
                });
    }
}

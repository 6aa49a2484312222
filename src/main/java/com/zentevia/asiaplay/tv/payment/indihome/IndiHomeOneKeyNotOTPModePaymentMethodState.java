/*
 * Runs the IndiHome payment step in which the user is charged without entering a one-time
 * password, creating or redeeming an order and then settling it. proceed() picks one of two entry
 * paths. With a promo code it validates and redeems the code. Without one it initializes an order
 * and fetches it. Every path that is not already settled ends in updateOrderByPromotion(). That
 * method charges the order, or settles it as free, and then refetches the valid order and advances
 * the current state. The order id, price, order, confirmed flag and errors all pass through the
 * shared PaymentContext, and each failure is reported once through its state listener.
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
import com.zentevia.asiaplay.cloud.model.IndiHomePaymentDirectChargeResult;
import com.zentevia.asiaplay.cloud.model.Order;
import com.zentevia.asiaplay.cloud.model.PaymentInitializeOrderResult;
import com.zentevia.asiaplay.cloud.model.PromoCodeRedeemResponse;
import com.zentevia.asiaplay.cloud.model.PromoCodeValidationResult;
import com.zentevia.asiaplay.cloud.model.RedeemPromoCodeParam;
import com.zentevia.asiaplay.cloud.utils.APIErrorUtils;
import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.payment.PaymentMethodState;
import com.zentevia.asiaplay.tv.payment.PaymentState;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Payment state that drives the asynchronous request chain of the no-OTP IndiHome flow; each
 * request is enqueued only from the success callback of the one before it, so the steps run
 * strictly in order.
 */
public class IndiHomeOneKeyNotOTPModePaymentMethodState extends PaymentMethodState {
    /**
     * Guards updateOrderByPromotion against starting a second chain while one is in flight. It is
     * read and then set as two separate steps, and it is cleared on every completion path of the
     * update and charge requests.
     */
    public volatile AtomicBoolean processing = new AtomicBoolean(false);

    public IndiHomeOneKeyNotOTPModePaymentMethodState(PaymentContext context) {
        super(context);
    }

    /**
     * No earlier state is reachable from here, so going back is always reported to the listener as
     * an error instead of switching state.
     */
    @Override
    public void goBackward() {
        CPLog.debugWithClass(IndiHomeOneKeyNotOTPModePaymentMethodState.class, "goBackwardState");
        CPLog.debugWithClass(IndiHomeOneKeyNotOTPModePaymentMethodState.class, "goBackwardState: can not be go backward state");
        context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
    }

    @Override
    public void goForward(Bundle arguments) {
        CPLog.debugWithClass(IndiHomeOneKeyNotOTPModePaymentMethodState.class, "goForwardState");
        // The context decides which state follows this one; arguments is not passed on, so callers
        // here pass null.
        PaymentState nextPaymentState = context.getNextState(getStateClass());
        if (nextPaymentState == null) {
            CPLog.debugWithClass(IndiHomeOneKeyNotOTPModePaymentMethodState.class, "goForwardState failed, nextPaymentState == null");
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
            return;
        }
        context.switchState(nextPaymentState);
    }

    /**
     * Entry point of the step. The promo-code path needs either a price plan id or a media id to
     * validate against; the plain path needs at least one of them to build the order.
     */
    @Override
    public void proceed() {
        CPLog.debugWithClass(IndiHomeOneKeyNotOTPModePaymentMethodState.class, "goPaymentStateProcess");

        // One service instance is captured by all nested callbacks below, so the whole chain
        // reuses it.
        final PaymentApiService paymentApiService = ServiceGenerator.createService(PaymentApiService.class);
        // A non-empty promo code sends the flow through validate, then redeem; an empty or null
        // code goes straight to order initialization.
        if (!TextUtils.isEmpty(context.getPromoCode())) {
            // Shared by both the SVOD and TVOD validation calls below, because the follow-up work
            // is the same for either.
            CompatibleApiResponseCallback<PromoCodeValidationResult> callback = new CompatibleApiResponseCallback<PromoCodeValidationResult>() {
                @Override
                public void onError(int statusCode, JSONObject jObjError, String errMsg, Throwable throwable) {
                    CPLog.debugWithClass(IndiHomeOneKeyNotOTPModePaymentMethodState.this.getClass(), "validatePromotionCode failed! " + errMsg + "\n" + jObjError);

                    // parseError may yield null, in which case the listener gets a null code but
                    // still receives the raw message and JSON.
                    APIError apiError = APIErrorUtils.parseError(jObjError);
                    context.getStateListener().onStateError(getStateClass(), apiError != null ? apiError.code : null, errMsg, jObjError);
                }

                @Override
                public void onSuccess(PromoCodeValidationResult promoCodeValidationResult) {
                    // A null body on success is still treated as a failure and reported with no
                    // code or message.
                    if (promoCodeValidationResult != null) {
                        CPLog.debugWithClass(IndiHomeOneKeyNotOTPModePaymentMethodState.this.getClass(), "validatePromotionCode succeed, " +
                                "promotionCode: " + context.getPromoCode() + "videoId: " + context.getMediaId() + "svodPricePlanId: " + context.getPricePlanId());

                        // The redeem request carries both ids, even though validation used only
                        // one of them; either id may be empty.
                        RedeemPromoCodeParam redeemPromoCodeParam = new RedeemPromoCodeParam();
                        redeemPromoCodeParam.videoId = context.getMediaId();
                        redeemPromoCodeParam.svodPricePlanId = context.getPricePlanId();
                        paymentApiService.redeemPromoCode(context.getPromoCode(), redeemPromoCodeParam).enqueue(new CompatibleApiResponseCallback<PromoCodeRedeemResponse>() {
                            @Override
                            public void onError(int statusCode, JSONObject jObjError, String errMsg, Throwable throwable) {
                                CPLog.debugWithClass(IndiHomeOneKeyNotOTPModePaymentMethodState.this.getClass(), "redeemPromoCode failed! " + errMsg + "\n" + jObjError);

                                APIError apiError = APIErrorUtils.parseError(jObjError);
                                context.getStateListener().onStateError(getStateClass(), apiError != null ? apiError.code : null, errMsg, jObjError);
                            }

                            @Override
                            public void onSuccess(PromoCodeRedeemResponse promoCodeRedeemResponse) {
                                try {
                                    if (promoCodeRedeemResponse != null) {
                                        // The order id is stored before the status check so that
                                        // both branches, and updateOrderByPromotion, read it back
                                        // from the context.
                                        context.setOrderId(promoCodeRedeemResponse.orderId);
                                        // An "Active" status means redeeming already settled the
                                        // order, so no charge is made; the valid order is fetched
                                        // and the flow advances directly.
                                        if (TextUtils.equals(promoCodeRedeemResponse.orderStatus, "Active")) {
                                            paymentApiService.getMyValidOrder(context.getOrderId()).enqueue(new CompatibleApiResponseCallback<Order>() {
                                                @Override
                                                public void onError(int statusCode, JSONObject jObjError, String errMsg, Throwable throwable) {
                                                    CPLog.debugWithClass(IndiHomeOneKeyNotOTPModePaymentMethodState.this.getClass(), "getOrderId failed! " + errMsg + "\n" + jObjError);

                                                    APIError apiError = APIErrorUtils.parseError(jObjError);
                                                    context.getStateListener().onStateError(getStateClass(), apiError != null ? apiError.code : null, errMsg, jObjError);
                                                }

                                                @Override
                                                public void onSuccess(Order order) {
                                                    CPLog.debugWithClass(IndiHomeOneKeyNotOTPModePaymentMethodState.this.getClass(), "getOrderResult succeed, orderId: " + context.getOrderId());
                                                    context.setOrder(order);
                                                    // Advances whichever state is current when the
                                                    // response arrives, not necessarily this object.
                                                    context.getCurrentState().goForward(null);
                                                }
                                            });
                                        } else {
                                            // Non-active orders take their price from the redeem
                                            // response; a parse failure here is caught below and
                                            // reported with the exception message.
                                            float price = Float.valueOf(promoCodeRedeemResponse.orderPrice);
                                            // set price
                                            context.setPrice(price);
                                            // The redeem price decides, inside
                                            // updateOrderByPromotion, whether the order is charged
                                            // or settled as free.
                                            updateOrderByPromotion();
                                        }
                                    } else {
                                        context.getStateListener().onStateError(getStateClass(), null, null, null);
                                    }
                                } catch (Exception e) {
                                    CPLog.errorWithClass(IndiHomeOneKeyNotOTPModePaymentMethodState.this.getClass(), e.toString());
                                    context.getStateListener().onStateError(getStateClass(), null, e.getMessage(), null);
                                }
                            }
                        });
                    } else {
                        context.getStateListener().onStateError(getStateClass(), null, null, null);
                    }
                }
            };
            // The price plan id wins when both ids are set. For example, plan "P1" with media "M9"
            // validates as SVOD against P1, and M9 is ignored here.
            if (!TextUtils.isEmpty(context.getPricePlanId())) {
                paymentApiService.validatePromotionCodeForSvod(context.getPromoCode(), context.getPricePlanId()).enqueue(callback);
            } else if (!TextUtils.isEmpty(context.getMediaId())) {
                paymentApiService.validatePromotionCodeForTvod(context.getPromoCode(), context.getMediaId()).enqueue(callback);
            } else {
                // With a promo code but neither id, nothing can be validated, so an error with no
                // code is reported and no request is sent.
                context.getStateListener().onStateError(getStateClass(), null, null, null);
            }
        } else {
            // Both ids empty means there is nothing to order; reported before any network call.
            if (TextUtils.isEmpty(context.getPricePlanId()) && TextUtils.isEmpty(context.getMediaId())) {
                context.getStateListener().onStateError(getStateClass(), null, null, null);
                return;
            }
            // Both fields are copied as they are, so one of them may be empty or null in the
            // request.
            PaymentInitializeOrderParams params = new PaymentInitializeOrderParams();
            params.movieId = context.getMediaId();
            params.svodPricePlanId = context.getPricePlanId();

            paymentApiService.initializeOrder(params).enqueue(new CompatibleApiResponseCallback<PaymentInitializeOrderResult>() {
                @Override
                public void onError(int statusCode, JSONObject jObjError, String errMsg, Throwable throwable) {
                    CPLog.debugWithClass(IndiHomeOneKeyNotOTPModePaymentMethodState.this.getClass(), "initializeOrder failed! " + errMsg + "\n" + jObjError);

                    APIError apiError = APIErrorUtils.parseError(jObjError);
                    context.getStateListener().onStateError(getStateClass(), apiError != null ? apiError.code : null, errMsg, jObjError);
                }

                @Override
                public void onSuccess(PaymentInitializeOrderResult paymentInitializeOrderResult) {
                    if (paymentInitializeOrderResult != null) {
                        CPLog.debugWithClass(IndiHomeOneKeyNotOTPModePaymentMethodState.this.getClass(), "initializeOrder succeed, " +
                                "videoId: " + context.getMediaId() + "svodPricePlanId: " + context.getPricePlanId());
                        // The id from initialization is what getOrderResult and every later
                        // request in the chain use.
                        context.setOrderId(paymentInitializeOrderResult.orderId);

                        // The full order is fetched because the price comes from the order itself,
                        // not from the initialization result.
                        paymentApiService.getOrderResult(context.getOrderId()).enqueue(new CompatibleApiResponseCallback<Order>() {
                            @Override
                            public void onError(int statusCode, JSONObject jObjError, String errMsg, Throwable throwable) {
                                CPLog.debugWithClass(IndiHomeOneKeyNotOTPModePaymentMethodState.this.getClass(), "getOrderResult failed! " + errMsg + "\n" + jObjError);

                                APIError apiError = APIErrorUtils.parseError(jObjError);
                                context.getStateListener().onStateError(getStateClass(), apiError != null ? apiError.code : null, errMsg, jObjError);
                            }

                            @Override
                            public void onSuccess(Order order) {
                                try {
                                    CPLog.debugWithClass(IndiHomeOneKeyNotOTPModePaymentMethodState.this.getClass(), "getOrderResult succeed, orderId: " + context.getOrderId());
                                    // The order is stored first, then read back for its price; a
                                    // null order makes the read throw, and the catch below reports
                                    // it.
                                    context.setOrder(order);

                                    // set price
                                    float price = Float.valueOf(context.getOrder().orderPrice);
                                    context.setPrice(price);

                                    // Called even without a promo code; the update request then
                                    // carries whatever code the context holds.
                                    updateOrderByPromotion();
                                } catch (Exception e) {
                                    CPLog.errorWithClass(IndiHomeOneKeyNotOTPModePaymentMethodState.this.getClass(), e.toString());
                                    context.getStateListener().onStateError(getStateClass(), null, e.getMessage(), null);
                                }
                            }
                        });
                    } else {
                        context.getStateListener().onStateError(getStateClass(), null, null, null);
                    }
                }
            });
        }
    }

    /**
     * Applies the context's promo code to the stored order and then settles it by price: a price
     * above zero is charged directly, a price equal to zero uses the zero-order call, and anything
     * else is an error. Both settling paths finish by refetching the valid order and advancing the
     * current state.
     */
    public final void updateOrderByPromotion() {
        // Checked before the processing flag is touched, so an empty id never blocks later calls.
        if (TextUtils.isEmpty(context.getOrderId())) {
            context.getStateListener().onStateError(getStateClass(), null, null, null);
            return;
        }

        // A call made while a chain is running returns silently, with no error reported to the
        // listener.
        if (processing.get()) return;
        processing.set(true);

        final PaymentApiService paymentApiService = ServiceGenerator.createService(PaymentApiService.class);
        // The response body of the update is not read; success is only the trigger for settling
        // the order.
        paymentApiService.updateOrderByPromotionCode(context.getOrderId(), new PromotionCodeParam(context.getPromoCode())).enqueue(new CompatibleCallback<ResponseBody>() {
            @Override
            public void onError(int statusCode, JSONObject jObjError, String errMsg, Throwable throwable) {
                CPLog.debugWithClass(IndiHomeOneKeyNotOTPModePaymentMethodState.this.getClass(), "updateOrderByPromotionCode failed! " + errMsg + "\n" + jObjError);

                APIError apiError = APIErrorUtils.parseError(jObjError);
                context.getStateListener().onStateError(getStateClass(), apiError != null ? apiError.code : null, errMsg, jObjError);

                // The flag is cleared after the error is reported, so a retry made from the
                // listener callback still finds it set and is ignored.
                processing.set(false);
            }

            @Override
            public void onSuccess(ResponseBody responseBody) {
                CPLog.debugWithClass(IndiHomeOneKeyNotOTPModePaymentMethodState.this.getClass(), "updateOrderByPromotionCode succeed, orderId: " + context.getOrderId() +
                        ", promotionCode: " + context.getPromoCode() + ", price: " + context.getPrice());

                // Positive prices are tested first, so even a tiny amount such as 0.01 is charged.
                // For example, 49000.0 goes to direct charge, 0.0 goes to zeroOrder, and -5.0
                // falls to the error branch.
                if (context.getPrice() > 0F) {
                    // The direct charge sends only the order id; no one-time password is collected
                    // in this flow.
                    ServiceGenerator.createService(IndiHomePaymentApiService.class)
                            .indiHomePaymentDirectCharge(new OrderIdWithOtpParam(context.getOrderId()))
                            .enqueue(new CompatibleApiResponseCallback<IndiHomePaymentDirectChargeResult>() {
                                @Override
                                public void onError(int statusCode, JSONObject jObjError, String errMsg, Throwable throwable) {
                                    CPLog.debugWithClass(IndiHomeOneKeyNotOTPModePaymentMethodState.this.getClass(), "indiHomePaymentDirectCharge failed! " + errMsg + "\n" + jObjError);

                                    APIError apiError = APIErrorUtils.parseError(jObjError);
                                    String errorCode = null;
                                    if (apiError != null) {
                                        errorCode = apiError.code;
                                        // This one server code is renamed so the listener can tell
                                        // that charging without an OTP is unavailable; every other
                                        // code passes through unchanged.
                                        if (TextUtils.equals(errorCode, "850060")) errorCode = "REMOVE_OTP_NOT_AVAILABLE";
                                    }

                                    context.getStateListener().onStateError(getStateClass(), errorCode, errMsg, jObjError);

                                    processing.set(false);
                                }

                                @Override
                                public void onSuccess(IndiHomePaymentDirectChargeResult r) {
                                    try {
                                        if (r != null) {
                                            CPLog.debugWithClass(IndiHomeOneKeyNotOTPModePaymentMethodState.this.getClass(), "indiHomePaymentDirectCharge succeed, orderId: " + context.getOrderId());
                                            // The charge result is stored as the confirmed flag,
                                            // but the order is refetched and the flow advances
                                            // whatever its value.
                                            final boolean result = Boolean.valueOf(r.result);
                                            context.setConfirmed(result);

                                            // Refetches the order after charging so that the state
                                            // that follows sees the server's settled version of
                                            // it.
                                            paymentApiService.getMyValidOrder(context.getOrderId()).enqueue(new CompatibleApiResponseCallback<Order>() {
                                                @Override
                                                public void onError(int statusCode, JSONObject jObjError, String errMsg, Throwable throwable) {
                                                    CPLog.debugWithClass(IndiHomeOneKeyNotOTPModePaymentMethodState.this.getClass(), "getOrderResult failed! " + errMsg + "\n" + jObjError);

                                                    APIError apiError = APIErrorUtils.parseError(jObjError);
                                                    context.getStateListener().onStateError(getStateClass(), apiError != null ? apiError.code : null, errMsg, jObjError);
                                                }

                                                @Override
                                                public void onSuccess(Order order) {
                                                    CPLog.debugWithClass(IndiHomeOneKeyNotOTPModePaymentMethodState.this.getClass(), "getOrderResult succeed, orderId: " + context.getOrderId());

                                                    context.setOrder(order);

                                                    // go forward
                                                    context.getCurrentState().goForward(null);
                                                }
                                            });
                                        } else {
                                            context.getStateListener().onStateError(getStateClass(), null, null, null);
                                        }
                                        // The flag is cleared once the refetch is enqueued, before
                                        // its response arrives, so a failure of that refetch does
                                        // not touch the flag.
                                        processing.set(false);
                                    } catch (Exception e) {
                                        CPLog.errorWithClass(IndiHomeOneKeyNotOTPModePaymentMethodState.this.getClass(), e.toString());
                                        context.getStateListener().onStateError(getStateClass(), null, e.getMessage(), null);

                                        processing.set(false);
                                    }
                                }
                            });
                } else if (CommonUtils.isFloatEqual(context.getPrice(), 0.0F)) {
                    // A zero price skips charging; isFloatEqual is used instead of == so that
                    // values stored as near-zero floats still count as free.
                    paymentApiService.zeroOrder(context.getOrderId(), new ZeroOderParam()).enqueue(new CompatibleCallback<ResponseBody>() {
                        @Override
                        public void onError(int statusCode, JSONObject jObjError, String errMsg, Throwable throwable) {
                            CPLog.debugWithClass(IndiHomeOneKeyNotOTPModePaymentMethodState.this.getClass(), "zeroOrder failed! " + errMsg + "\n" + jObjError);

                            APIError apiError = APIErrorUtils.parseError(jObjError);
                            context.getStateListener().onStateError(getStateClass(), apiError != null ? apiError.code : null, errMsg, jObjError);

                            processing.set(false);
                        }

                        @Override
                        public void onSuccess(ResponseBody zeroOrderResponseBody) {
                            CPLog.debugWithClass(IndiHomeOneKeyNotOTPModePaymentMethodState.this.getClass(), "zeroOrder succeed, orderId: " + context.getOrderId());
                            // A free order is marked confirmed as soon as the zero-order call
                            // succeeds, before the order is refetched.
                            context.setConfirmed(true);

                            // The same refetch-and-advance step as after a paid charge, with the
                            // stored order replaced by the server's copy.
                            paymentApiService.getMyValidOrder(context.getOrderId()).enqueue(new CompatibleApiResponseCallback<Order>() {
                                @Override
                                public void onError(int statusCode, JSONObject jObjError, String errMsg, Throwable throwable) {
                                    CPLog.debugWithClass(IndiHomeOneKeyNotOTPModePaymentMethodState.this.getClass(), "getOrderResult failed! " + errMsg + "\n" + jObjError);

                                    APIError apiError = APIErrorUtils.parseError(jObjError);
                                    context.getStateListener().onStateError(getStateClass(), apiError != null ? apiError.code : null, errMsg, jObjError);
                                }

                                @Override
                                public void onSuccess(Order order) {
                                    context.setOrder(order);

                                    // go forward
                                    context.getCurrentState().goForward(null);
                                }
                            });
                            // Cleared right after the refetch is enqueued, as on the charge path,
                            // rather than in the refetch callbacks.
                            processing.set(false);
                        }
                    });
                } else {
                    // Reached only for a price that is neither above zero nor equal to zero, such
                    // as a negative amount.
                    context.getStateListener().onStateError(getStateClass(), "ERROR_INCREDIBLE", null, null);

                    processing.set(false);
                }
            }
        });
    }
}

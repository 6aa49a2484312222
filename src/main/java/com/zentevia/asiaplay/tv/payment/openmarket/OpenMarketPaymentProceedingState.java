/*
 * Runs a one-click credit-card payment for the selected price plan as a chain of asynchronous
 * calls, each started from the previous call's success callback. It creates an order through
 * GraphQL, applies the promotion code to it, and then charges by region: an invoice-carrier step
 * followed by a binding charge in Taiwan, a saved-card charge in Singapore or Indonesia, or a
 * zero-price order when the price is 0. Once a payment call returns, queryValidOrder reads the
 * order back and advances the state. The steps share their data through the PaymentContext (order
 * id, order, price, confirmed flag), and the processing flag keeps a second chain from starting
 * while one runs.
 */
package com.zentevia.asiaplay.tv.payment.openmarket;

import android.os.Bundle;
import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiparam.GqlBodyParam;
import com.zentevia.asiaplay.cloud.apiparam.PayBySavedCardParam;
import com.zentevia.asiaplay.cloud.apiparam.PayWithBindingParam;
import com.zentevia.asiaplay.cloud.apiparam.PromotionCodeParam;
import com.zentevia.asiaplay.cloud.apiparam.UpdateInvoiceParams;
import com.zentevia.asiaplay.cloud.apiparam.ZeroOderParam;
import com.zentevia.asiaplay.cloud.apiservice.PaymentApiService;
import com.zentevia.asiaplay.cloud.apiservice3.GqlPaymentApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.callback.CompatibleCallback;
import com.zentevia.asiaplay.cloud.callback.GqlApiResponseCallback;
import com.zentevia.asiaplay.cloud.graphql.GqlCacheManager;
import com.zentevia.asiaplay.cloud.graphql.GqlEndPoint;
import com.zentevia.asiaplay.cloud.graphql.GqlFileNameConstant;
import com.zentevia.asiaplay.cloud.model.APIError;
import com.zentevia.asiaplay.cloud.model.Billing;
import com.zentevia.asiaplay.cloud.model.BindingPaymentMethod;
import com.zentevia.asiaplay.cloud.model.InvoiceCarrier;
import com.zentevia.asiaplay.cloud.model.Order;
import com.zentevia.asiaplay.cloud.model3.CreateOrderInput;
import com.zentevia.asiaplay.cloud.model3.GqlBaseErrors;
import com.zentevia.asiaplay.cloud.model3.GqlCreateOrderOutput;
import com.zentevia.asiaplay.cloud.utils.APIErrorUtils;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.payment.PaymentProceedingState;
import com.zentevia.asiaplay.tv.payment.PaymentState;
import com.zentevia.asiaplay.tv.region.RegionIdentifier;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class OpenMarketPaymentProceedingState extends PaymentProceedingState {
    public final String logTag = OpenMarketPaymentProceedingState.class.getSimpleName();
    /**
     * Set to true by startOneClickPayment and cleared when a step reports an error or when
     * queryValidOrder finishes. While it is true, further one-click requests return at once, so a
     * repeated proceed() cannot create a second order.
     */
    public volatile AtomicBoolean processing = new AtomicBoolean(false);

    public OpenMarketPaymentProceedingState(PaymentContext context) {
        super(context);
    }

    /**
     * Entry point of the chain, reached from proceed(). createOrder3 stores the new order id,
     * which every later step reads from the context.
     */
    public final void startOneClickPayment() {
        if (processing.get()) return; // currently processing to create order, don't create order again.

        processing.set(true);
        createOrder3(); //set orderId
    }

    /**
     * Final step of every payment route. It needs an order id in the context. It records the
     * order, the confirmed flag, the price and the description, then calls goForward on the
     * current state whether the lookup succeeded or failed, leaving the outcome to the confirmed
     * flag.
     */
    public final void queryValidOrder() {
        if (TextUtils.isEmpty(context.getOrderId())) {
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_ORDER", null, null);
            processing.set(false);
            return;
        }

        PaymentApiService apiService = ServiceGenerator.createService(PaymentApiService.class);

        apiService.getMyValidOrder(context.getOrderId()).enqueue(new CompatibleApiResponseCallback<Order>() {
            @Override
            public void onSuccess(Order response) {
                CPLog.debugWithValue(logTag, "getMyValidOrder succeed.");
                CPLog.debugWithValue(logTag, "getMyValidOrder response = " + response);
                if (response != null) {
                    context.setOrder(response);

                    // Only these three statuses count as a confirmed purchase. Any other status,
                    // including RenewFailed, leaves the order unconfirmed.
                    if (TextUtils.equals("Active", response.orderStatus)
                        || TextUtils.equals("Paying", response.orderStatus)
                        || TextUtils.equals("Paid", response.orderStatus)) {
                        context.setConfirmed(true);
                    } else {
                        if (TextUtils.equals("RenewFailed", response.orderStatus)) {
                            context.setConfirmed(false);
                        } else {
                            context.setConfirmed(false);
                        }
                    }

                    Billing billing = response.billing;
                    // The billing amount arrives as text; for example "99.00" becomes a price of
                    // 99.0f. An empty or unparsable amount leaves the previously stored price
                    // unchanged.
                    if (billing != null && !TextUtils.isEmpty(billing.amount)) {
                        try {
                            float price = Float.parseFloat(response.billing.amount);
                            context.setPrice(price);
                        } catch (Exception ignore) {
                        }
                    }

                    // The description shown for the order is its payment channel code, not a text
                    // description.
                    context.setDescription(response.paymentChannelCode);
                } else {
                    context.setConfirmed(false);
                }

                // Advances even when the response body is null, in which case the order stays
                // unconfirmed. goForward then decides whether an order is present.
                context.getCurrentState().goForward(null);
                processing.set(false);
            }

            @Override
            public void onError(int responseCode, JSONObject jsonObject, String errorMessage, Throwable t) {
                CPLog.debugWithValue(logTag, "getMyValidOrder failed! " + errorMessage + "\n" + jsonObject);
                context.setConfirmed(false);
                // A failed lookup still moves forward as unconfirmed. goForward can only switch
                // state if an order was stored earlier, otherwise it reports NOT_FOUND_ORDER.
                context.getCurrentState().goForward(null);

                processing.set(false);
            }
        });
    }

    /**
     * Saved-card charge for Singapore and Indonesia, keyed by the binding's userCardBindingId.
     * Whether the charge call succeeds or fails, the result is read from the order afterwards, not
     * from this response.
     */
    public final void payBySavedCard(BindingPaymentMethod bindingPaymentMethod) {
        if (TextUtils.isEmpty(context.getOrderId())) {
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_ORDER", null, null);
            processing.set(false);
            return;
        }

        PayBySavedCardParam resource = new PayBySavedCardParam();
        resource.orderId = context.getOrderId();
        if (bindingPaymentMethod != null) {
            resource.userCardBindingId = bindingPaymentMethod.userCardBindingId;
        }

        PaymentApiService apiService = ServiceGenerator.createService(PaymentApiService.class);
        apiService.adyenPayBySavedCard(resource).enqueue(new CompatibleCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                CPLog.debugWithValue(logTag, "adyenDirectChargeWithCreditCardBinding::adyenPayBySavedCard succeed.");
                CPLog.debugWithValue(logTag, "adyenDirectChargeWithCreditCardBinding::adyenPayBySavedCard response = " + response);
                queryValidOrder();
            }

            @Override
            public void onError(int responseCode, JSONObject jsonObject, String errorMessage, Throwable t) {
                CPLog.debugWithValue(logTag, "adyenDirectChargeWithCreditCardBinding:adyenPayBySavedCard failed! " + errorMessage + "\n" + jsonObject);
                queryValidOrder();
            }
        });
    }

    /**
     * Taiwan charge route: the invoice carrier must be registered on the order before the binding
     * charge is sent, so the charge runs only from the carrier call's success callback. The
     * carrier is dereferenced without a null check, and the caller supplies a non-null one.
     */
    public final void payWithInvoiceCarrier(BindingPaymentMethod bindingPaymentMethod, InvoiceCarrier carrier) {
        if (TextUtils.isEmpty(context.getOrderId())) {
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_ORDER", null, null);
            processing.set(false);
            return;
        }

        UpdateInvoiceParams params = new UpdateInvoiceParams().withOrderId(context.getOrderId())
                .withCarrierType(carrier.carrierType).withCarrierNumber(carrier.carrierNumber)
                .withDonate(carrier.donate).withDonateCode(carrier.donateCode)
                .withTaxId(carrier.taxId).withTitleName(carrier.titleName)
                .withRecipient(carrier.recipient).withAddress(carrier.address)
                .withPrint(carrier.print);

        final PaymentApiService apiService = ServiceGenerator.createService(PaymentApiService.class);
        // If registering the carrier fails, no charge is attempted; the server error code, when it
        // can be parsed, goes to the listener and the flag is cleared.
        apiService.addInvoiceCarrier(params).enqueue(new CompatibleCallback<ResponseBody>() {

            @Override
            public void onSuccess(ResponseBody response) {
                CPLog.debugWithValue(logTag, "addInvoiceCarrier api is success.");
                PayWithBindingParam param = new PayWithBindingParam();
                param.orderId = context.getOrderId();
                if (bindingPaymentMethod != null) {
                    param.bindingId = bindingPaymentMethod.bindingId;
                }

                // Uses the binding's bindingId, not userCardBindingId as the saved-card route
                // does. Success and failure both fall through to queryValidOrder.
                apiService.allpayPayWithBinding(param).enqueue(new CompatibleCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        CPLog.debugWithValue(logTag, "allpayDirectChargeWithCreditCardBinding::allpayPayWithBinding succeed.");
                        CPLog.debugWithValue(logTag, "allpayDirectChargeWithCreditCardBinding::allpayPayWithBinding response = " + response);
                        queryValidOrder();
                    }

                    @Override
                    public void onError(int responseCode, JSONObject jsonObject, String errorMessage, Throwable t) {
                        CPLog.debugWithValue(logTag, "allpayDirectChargeWithCreditCardBinding:allpayPayWithBinding failed! " + errorMessage + "\n" + jsonObject);
                        queryValidOrder();
                    }
                });
            }

            @Override
            public void onError(int responseCode, JSONObject jsonObject, String errorMessage, Throwable t) {
                CPLog.debugWithValue(logTag, "addInvoiceCarrier api is fail. " + errorMessage + "\n" + jsonObject);
                APIError apiError = APIErrorUtils.parseError(jsonObject);
                context.getStateListener().onStateError(getStateClass(), apiError != null ? apiError.code : null, errorMessage, jsonObject);
                processing.set(false);
            }
        });
    }

    /**
     * Second step: sends the context's promotion code for the order, then picks the payment route
     * from the price already held in the context. The update response body is not read.
     */
    public final void applyPromotionCode() {
        if (TextUtils.isEmpty(context.getOrderId())) {
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_ORDER", null, null);
            processing.set(false);
            return;
        }

        PaymentApiService apiService = ServiceGenerator.createService(PaymentApiService.class);
        PromotionCodeParam param = new PromotionCodeParam(context.getPromoCode());
        apiService.updateOrderByPromotionCode(context.getOrderId(), param).enqueue(new CompatibleCallback<ResponseBody>() {

            @Override
            public void onSuccess(ResponseBody response) {
                CPLog.debugWithValue(logTag, "updateOrderByPromotionCode succeed, orderId: " + context.getOrderId()
                        + ", promotionCode: " + context.getPromoCode() + ", price: " + context.getPrice());

                // A binding method is required on every route. Without one, the chain stops with
                // ERROR_INCREDIBLE.
                BindingPaymentMethod bindingPaymentMethod = context.getBindingMethod();
                if (bindingPaymentMethod != null) {
                    // Positive prices are charged by region. For example, a price of 0.0f goes to
                    // payZeroOrder, while a negative price such as -1.0f fails isFloatEqual and
                    // ends in ERROR_INCREDIBLE.
                    if (context.getPrice() > 0) {
                        if (RegionIdentifier.isTaiwan()) {
                            // Taiwan charges need invoice details. A missing carrier ends the
                            // chain before any charge is made.
                            InvoiceCarrier invoiceCarrier = context.getInvoiceCarrier();
                            if (invoiceCarrier != null) {
                                payWithInvoiceCarrier(bindingPaymentMethod, invoiceCarrier);
                            } else {
                                context.getStateListener().onStateError(getStateClass(), "ERROR_INCREDIBLE", null, null);
                                processing.set(false);
                            }
                        } else if (RegionIdentifier.isSingapore() || RegionIdentifier.isIndonesia()) {
                            // Regions other than Taiwan, Singapore and Indonesia have no branch
                            // here.
                            payBySavedCard(bindingPaymentMethod);
                        }
                    } else {
                        if (CommonUtils.isFloatEqual(context.getPrice(), 0f)) {
                            payZeroOrder(bindingPaymentMethod);
                        } else {
                            context.getStateListener().onStateError(getStateClass(), "ERROR_INCREDIBLE", null, null);
                            processing.set(false);
                        }
                    }
                } else {
                    context.getStateListener().onStateError(getStateClass(), "ERROR_INCREDIBLE", null, null);
                    processing.set(false);
                }
            }

            @Override
            public void onError(int responseCode, JSONObject jsonObject, String errorMessage, Throwable t) {
                CPLog.debugWithValue(logTag, "updateOrderByPromotionCode failed! " + errorMessage + "\n" + jsonObject);
                APIError apiError = APIErrorUtils.parseError(jsonObject);
                context.getStateListener().onStateError(getStateClass(), apiError != null ? apiError.code : null, errorMessage, jsonObject);
                processing.set(false);
            }
        });
    }

    /**
     * Completes an order whose price is exactly zero. As with the paid routes, both outcomes go to
     * queryValidOrder so the order status decides confirmation.
     */
    public final void payZeroOrder(BindingPaymentMethod bindingPaymentMethod) {
        if (TextUtils.isEmpty(context.getOrderId())) {
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_ORDER", null, null);
            processing.set(false);
            return;
        }

        ZeroOderParam resource = new ZeroOderParam();
        // isShown is sent as the string "1" on every zero-price order.
        resource.isShown = "1";
        // The channel code is added only for Singapore and Indonesia, and only if the context
        // already holds an order. It comes from that stored order, not from the order just
        // created.
        if (RegionIdentifier.isSingapore() || RegionIdentifier.isIndonesia()) {
            Order order = context.getOrder();
            if (order != null) {
                resource.paymentChannelCode = order.paymentChannelCode;
            }
        }

        if (bindingPaymentMethod != null) {
            resource.bindingId = bindingPaymentMethod.bindingId;
        }

        PaymentApiService apiService = ServiceGenerator.createService(PaymentApiService.class);
        apiService.zeroOrder(context.getOrderId(), resource).enqueue(new CompatibleCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                CPLog.debugWithValue(logTag, "zeroOrderWithCreditCardBinding::zeroOrder succeed.");
                CPLog.debugWithValue(logTag, "zeroOrderWithCreditCardBinding::zeroOrder response = " + response);

                queryValidOrder();
            }

            @Override
            public void onError(int responseCode, JSONObject jsonObject, String errorMessage, Throwable t) {
                CPLog.debugWithValue(logTag, "zeroOrderWithCreditCardBinding::zeroOrder failed! " + errorMessage + "\n" + jsonObject);
                queryValidOrder();
            }
        });
    }

    /**
     * Creates an order for the selected price plan through the GraphQL payment endpoint.
     */
    public final void createOrder3() {
        // Both the plan id and the selected plan object must be present. Otherwise
        // NOT_FOUND_PRICE_PLAN is reported before any network call is made.
        if (TextUtils.isEmpty(context.getPricePlanId()) || context.getSelectedPricePlan() == null) {
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_PRICE_PLAN", null, null);
            processing.set(false);
            return;
        }
        CreateOrderInput createOrderInput = new CreateOrderInput();
        createOrderInput.planId = context.getPricePlanId();
        createOrderInput.programId = context.getMediaId();
        createOrderInput.promotionCode = context.getPromoCode();
        // methodCode is null when no binding method is chosen. The later steps then stop with
        // ERROR_INCREDIBLE.
        createOrderInput.methodCode = context.getBindingMethod() != null ? context.getBindingMethod().paymentCode : null;

        JsonObject queryParamObj = new JsonObject();
        // GraphQL variables take the shape {"input": {...}}. Gson by default omits null fields, so
        // an absent promo code or method code is left out of the input rather than sent as null.
        queryParamObj.add("input", new Gson().toJsonTree(createOrderInput));

        // The query text is assembled from the stored createOrder query file together with the
        // fragments it references for the payment endpoint.
        final String createOrderQuery = GqlCacheManager.getInstance().buildQueryWithFragments(CPApplication.getAppContext(), GqlEndPoint.PAYMENT, GqlFileNameConstant.createOrderQuery);
        final GqlBodyParam gqlBodyParam = new GqlBodyParam.Builder().setQuery(createOrderQuery).setVariables(queryParamObj).build();


        final GqlPaymentApiService apiService = ServiceGenerator.createService(GqlPaymentApiService.class);
        apiService.createOrder(gqlBodyParam)
                .enqueue(new GqlApiResponseCallback<GqlCreateOrderOutput>(gqlBodyParam.query) {
                    @Override
                    public void onSuccess(GqlCreateOrderOutput response) {
                        if (response == null) {
                            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_ORDER", null, null);
                            processing.set(false);
                            return;
                        }
                        CPLog.debugWithValue(logTag, "createOrder succeed.");
                        // The id must be in the context before applyPromotionCode runs, because it
                        // and every later step read the order id from there and stop with
                        // NOT_FOUND_ORDER if it is empty.
                        context.setOrderId(response.id);
                        applyPromotionCode();
                    }

                    @Override
                    public void onError(Throwable throwable, GqlBaseErrors errors) {
                        CPLog.debugWithValue(logTag, new StringBuilder()
                                .append("createOrder failed ,planKey: ").append(context.getPricePlanId())
                                .append(", throwable: ").append(throwable != null ? throwable.getMessage() : null)
                                .append(", statusCode: ").append(errors != null ? errors.code : null)
                                .append(", errorMessage: ").append(errors != null ? errors.message : null)
                                .append(", apiError errorCode :").append(errors != null ? errors.error : null).toString());

                        // Reports the GraphQL error code and message when errors are present, or
                        // nulls when only a throwable is available. No JSON body is passed.
                        context.getStateListener().onStateError(getStateClass(), errors != null ? errors.code : null, errors != null ? errors.message : null, null);
                        processing.set(false);
                    }
                });
    }

    /**
     * Only the credit-card one-click mode is handled here. Any other mode reports
     * NOT_FOUND_AVAILABLE_STATE and leaves the processing flag untouched.
     */
    @Override
    public void proceed() {
        CPLog.debugWithValue(logTag, "goPaymentStateProcess");
        if (TextUtils.equals("PAYMENT_STATE_MODE_CREDIT_CARD_ONE_CLICK_PAYMENT", context.getStateMode())) {
            startOneClickPayment();
        } else {
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
        }
    }

    @Override
    public void goBackward() {
        // This state has no predecessor to return to, so going backward always reports an error.
        CPLog.debugWithValue(logTag, "goBackwardState failed, can't go backward");
        context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
    }

    @Override
    public void goForward(Bundle extra) {
        CPLog.debugWithValue(logTag, "goForwardState");
        PaymentState nextPaymentState = context.getNextState(getStateClass());
        if (nextPaymentState != null) {
            Order order = context.getOrder();
            if (order != null) {
                context.switchState(nextPaymentState);
            } else {
                CPLog.debugWithClass(OpenMarketPaymentProceedingState.class, "goForwardState failed, order == null");
                context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_ORDER", null, null);
            }
        } else {
            CPLog.debugWithValue(logTag, "goForwardState, nextPaymentState == null");
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
        }
    }
}

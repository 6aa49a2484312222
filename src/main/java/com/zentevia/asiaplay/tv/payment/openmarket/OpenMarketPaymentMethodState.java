/*
 * Runs the payment-method step of the open-market purchase flow, ending with a priced plan and a
 * bundle handed to the state listener. For one-click credit-card mode, proceed() starts a chain of
 * asynchronous calls: the invoice carrier lookup (Taiwan only), then the bound-method list, then
 * calculatePrice3 and goToPaymentPage. Any failed or empty answer on the way drops to
 * goWebsitePayment, which switches the mode to website payment and still prices the plan. All
 * results are read from and written to the inherited shared context. Even a failed price
 * calculation reaches the payment page, with the plan's existing prices.
 */
package com.zentevia.asiaplay.tv.payment.openmarket;

import android.os.Bundle;
import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiparam.GqlBodyParam;
import com.zentevia.asiaplay.cloud.apiservice.PaymentApiService;
import com.zentevia.asiaplay.cloud.apiservice3.GqlPaymentApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.callback.GqlApiResponseCallback;
import com.zentevia.asiaplay.cloud.graphql.GqlCacheManager;
import com.zentevia.asiaplay.cloud.graphql.GqlEndPoint;
import com.zentevia.asiaplay.cloud.graphql.GqlFileNameConstant;
import com.zentevia.asiaplay.cloud.model.BindingPaymentMethod;
import com.zentevia.asiaplay.cloud.model.InvoiceCarrier;
import com.zentevia.asiaplay.cloud.model3.CalculatedPriceInput;
import com.zentevia.asiaplay.cloud.model3.GqlBaseErrors;
import com.zentevia.asiaplay.cloud.model3.GqlCalculatedPriceOutput;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.payment.PaymentMethodState;
import com.zentevia.asiaplay.tv.payment.PaymentState;
import com.zentevia.asiaplay.tv.region.RegionIdentifier;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONObject;

public class OpenMarketPaymentMethodState  extends PaymentMethodState {
    public final String tag = OpenMarketPaymentMethodState.class.getSimpleName();

    public OpenMarketPaymentMethodState(PaymentContext paymentContext){
        super(paymentContext);
    }

    @Override
    public void proceed() {
        CPLog.debugWithValue(tag, "goPaymentStateProcess");

        // The plan id and the selected plan object must both be present; either one missing ends
        // the step at once with NOT_FOUND_PRICE_PLAN.
        if (TextUtils.isEmpty(context.getPricePlanId()) || context.getSelectedPricePlan() == null){
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_PRICE_PLAN", null, null);
            return;
        }

        // TextUtils.equals tolerates a null mode, so an unset mode takes the website path just
        // like any other mode string.
        if (TextUtils.equals(context.getStateMode(), "PAYMENT_STATE_MODE_CREDIT_CARD_ONE_CLICK_PAYMENT")){
            // Taiwan needs the invoice carrier before the bound payment method is looked up
            if (RegionIdentifier.isTaiwan()){
                queryInvoiceCarrier();
            } else {
                queryUserBindingList();
            }
        } else {
            goWebsitePayment();
        }
    }

    @Override
    public void goBackward() {
        CPLog.debugWithValue(tag, "goBackwardState");
        // The context decides which state precedes this one; with none, the listener gets
        // NOT_FOUND_AVAILABLE_STATE and the current state is kept.
        PaymentState previousPaymentState = context.getPreviousState(getStateClass());
        if (previousPaymentState != null) {
            String className = previousPaymentState.getClass().getSimpleName();
            CPLog.debugWithClass(OpenMarketPaymentMethodState.class, "goBackwardState, previousPaymentState: " + className);
            context.switchState(previousPaymentState);
        } else {
            CPLog.debugWithClass(OpenMarketPaymentMethodState.class, "goBackwardState failed, previousPaymentState == null");
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
        }
    }

    @Override
    public void goForward(Bundle paymentStateBundle) {
        CPLog.debugWithValue(tag, "goForwardState");
        // With no next state the listener gets an error and the state is not switched; the bundle
        // argument is not read here.
        PaymentState nextPaymentState = context.getNextState(getStateClass());
        if (nextPaymentState == null) {
            CPLog.debugWithValue(tag, "goForwardState, nextPaymentState == null");
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
            return;
        }

        context.switchState(nextPaymentState);
    }

    /**
     * Repeats the plan guard from proceed because it is also reached from network callbacks, after
     * the context may have changed.
     */
    public final void calculatePrice3(){
        if (TextUtils.isEmpty(context.getPricePlanId()) || context.getSelectedPricePlan() == null){
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_PRICE_PLAN", null, null);
            return;
        }

        String planId = context.getPricePlanId();
        String programId = context.getMediaId();
        // The method code is null when no bound method was stored, for example when website
        // payment was chosen before any binding lookup succeeded.
        String methodCode = context.getBindingMethod() != null ? context.getBindingMethod().paymentCode : null;
        String promotionCode = context.getPromoCode();

        CalculatedPriceInput input = new CalculatedPriceInput.Builder()
                .withPlanId(planId)
                .withProgramId(programId)
                .withMethodCode(methodCode)
                .withPromotionCode(promotionCode)
                .build();

        JsonObject variables = new JsonObject();
        // The builder result is serialized by Gson and sent as the GraphQL variable named "input".
        variables.add("input", new Gson().toJsonTree(input));

        String query = GqlCacheManager.getInstance().buildQueryWithFragments(CPApplication.getAppContext(), GqlEndPoint.PAYMENT, GqlFileNameConstant.calculatePriceQuery);
        GqlBodyParam gqlBodyParam = new GqlBodyParam.Builder()
                .setQuery(query)
                .setVariables(variables)
                .build();
        // The request is queued; both callbacks finish in goToPaymentPage, so the flow always
        // advances, whatever the price answer.
        ServiceGenerator.createService(GqlPaymentApiService.class).calculatePrice(gqlBodyParam)
                .enqueue(new GqlApiResponseCallback<GqlCalculatedPriceOutput>(gqlBodyParam.query) {
                    @Override
                    public void onError(Throwable throwable, GqlBaseErrors errors) {
                        goToPaymentPage();
                    }

                    @Override
                    public void onSuccess(GqlCalculatedPriceOutput output) {
                        // Prices are copied only when a calculated price came back and the plan
                        // has a descriptions object. The copy mutates the shared selected plan, so
                        // the bundle built next carries the new prices. originalPrice is copied as
                        // it stands, even if null.
                        if (output != null
                                && output.calculatedPrice != null
                                && context.getSelectedPricePlan().descriptions != null){
                            context.getSelectedPricePlan().descriptions.originalPrice = output.originalPrice;
                            context.getSelectedPricePlan().descriptions.calculatedPrice = output.calculatedPrice;
                        }
                        goToPaymentPage();
                    }
                });
    }

    public final void queryInvoiceCarrier() {
        ServiceGenerator.createService(PaymentApiService.class).getInvoiceCarrier()
                .enqueue( new CompatibleApiResponseCallback<InvoiceCarrier>() {
                    @Override
                    public void onSuccess(InvoiceCarrier response) {
                        // A null carrier is treated like a failure and falls back to website
                        // payment without looking up bound methods.
                        if (response != null) {
                            CPLog.debugWithValue(tag,
                                    "executeInvoiceCheck api is success, "
                                            + "donate = " + response.donate
                                            + ", donateCode = "+ response.donateCode
                                            + ", carrierType = "+ response.carrierType
                                            + ", carrierNumber = "+ response.carrierNumber
                                            + ", taxId = "+ response.taxId
                                            + ", titleName = "+ response.titleName
                                            + ", recipient = "+ response.recipient
                                            + ", address = "+ response.address
                            );
                            // The carrier is stored before the binding lookup starts, so it is
                            // already in the context when the later steps run.
                            context.setInvoiceCarrier(response);
                            queryUserBindingList();
                        }else {
                            goWebsitePayment();
                        }
                    }

                    @Override
                    public void onError(int statusCode, JSONObject errorBody, String errorMessage, Throwable throwable) {
                        CPLog.debugWithValue(tag, "getInvoiceCarrier api is fail. " + errorMessage + "\n" + errorBody);
                        goWebsitePayment();
                    }
                });
    }

    public final void queryUserBindingList() {
        ServiceGenerator.createService(PaymentApiService.class).getUserBindingList()
                .enqueue(new CompatibleApiResponseCallback<List<BindingPaymentMethod>>() {
                    @Override
                    public void onSuccess(List<BindingPaymentMethod> response) {
                        // The first non-null entry marked shown wins. For example, [hidden A,
                        // shown B, shown C] stores B. The return stops the fall-through to website
                        // payment below.
                        if (response != null && response.size() > 0){
                            for (BindingPaymentMethod bindingPaymentMethod : response) {
                                if (bindingPaymentMethod != null && bindingPaymentMethod.shown){
                                    CPLog.debugWithValue(tag, "getUserBindingList api is success. response[0] = " + bindingPaymentMethod);
                                    context.setBindingMethod(bindingPaymentMethod);
                                    calculatePrice3();
                                    return;
                                }
                            }
                        }
                        // Reached for a null list, an empty list, or a list with no shown entry.
                        CPLog.debugWithValue(tag, "getUserBindingList api is success but no data.");
                        goWebsitePayment();
                    }

                    @Override
                    public void onError(int statusCode, JSONObject errorBody, String errorMessage, Throwable throwable) {
                        CPLog.debugWithValue(tag, "getUserBindingList api is fail. " + errorMessage + "\n" + errorBody);
                        goWebsitePayment();
                    }
                });
    }

    public final void goWebsitePayment() {
        // The mode is overwritten before pricing, so the bundle sent later reports website payment
        // even if the flow started in one-click mode.
        context.setStateMode("PAYMENT_STATE_MODE_WEBSITE_PAYMENT");
        calculatePrice3();
    }

    public final void goToPaymentPage() {
        // The keys below form the contract with the listener. "paymentPlanType" carries the
        // return-url value, which the plan step sets to "tvodPlan" or "svodPlan".
        Bundle purchaseData = new Bundle();
        purchaseData.putString("videoId", context.getMediaId());
        purchaseData.putString("videoName", context.getMediaName());
        purchaseData.putString("videoType", context.getMediaType());
        purchaseData.putParcelableArrayList("stvodPLanList", CommonUtils.toArrayList(context.getPricePlans()));
        purchaseData.putParcelable("stvodPLan", context.getSelectedPricePlan());
        purchaseData.putString("pricePlanId", context.getPricePlanId());
        purchaseData.putString("paymentPlanType", context.getReturnUrl());
        purchaseData.putString("promotionCode", context.getPromoCode());
        purchaseData.putString("promotionType", context.getPaymentType());
        purchaseData.putString("pricePlanScenarioBehaviorType", context.getSourceTag());
        purchaseData.putParcelable("userBindingPaymentMethod", context.getBindingMethod());
        purchaseData.putString("paymentStateMode", context.getStateMode());

        context.getStateListener().onStateEntered(getStateClass(), purchaseData);
    }
}

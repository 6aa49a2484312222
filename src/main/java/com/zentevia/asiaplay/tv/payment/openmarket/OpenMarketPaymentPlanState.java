/*
 * Runs the plan-selection step of the open-market purchase flow. Plans for the current media are
 * loaded through a GraphQL request and stored in the shared context. The first available plan
 * becomes the selected plan and fixes the return-url tag from its purchase type. The callback then
 * advances the flow itself through goForward(null). goForward checks that a next state and a
 * non-empty plan list exist, optionally takes the payment mode from the bundle, and switches
 * state. Load failures and empty plan lists reach the listener as NOT_FOUND_PRICE_PLAN.
 */
package com.zentevia.asiaplay.tv.payment.openmarket;

import android.os.Bundle;
import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiparam.GqlBodyParam;
import com.zentevia.asiaplay.cloud.apiservice3.GqlPaymentApiService;
import com.zentevia.asiaplay.cloud.callback.GqlApiResponseCallback;
import com.zentevia.asiaplay.cloud.graphql.GqlCacheManager;
import com.zentevia.asiaplay.cloud.graphql.GqlEndPoint;
import com.zentevia.asiaplay.cloud.graphql.GqlFileNameConstant;
import com.zentevia.asiaplay.cloud.model3.GetPricePlansInput;
import com.zentevia.asiaplay.cloud.model3.GqlBaseErrors;
import com.zentevia.asiaplay.cloud.model3.GqlPricePlan;
import com.zentevia.asiaplay.cloud.model3.type.PurchaseType;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.payment.PaymentPlanState;
import com.zentevia.asiaplay.tv.payment.PaymentState;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

public class OpenMarketPaymentPlanState extends PaymentPlanState {
    public final String tag = OpenMarketPaymentPlanState.class.getSimpleName();

    public OpenMarketPaymentPlanState(PaymentContext paymentContext) {
        super(paymentContext);
    }

    @Override
    public void proceed() {
        CPLog.debugWithValue(tag, "goPaymentStateProcess");
        // The plan query is keyed by the context's media id; the network reply drives everything
        // else in this step.
        loadPricePlans(context.getMediaId());
    }

    @Override
    public void goBackward() {
        CPLog.debugWithValue(tag, "goBackwardState");
        // Same backward rule as the method step: with no previous state the listener gets
        // NOT_FOUND_AVAILABLE_STATE and nothing is switched.
        PaymentState previousPaymentState = context.getPreviousState(getStateClass());
        if (previousPaymentState != null) {
            String className = previousPaymentState.getClass().getSimpleName();
            CPLog.debugWithValue(tag, "goBackwardState, previousPaymentState: " + className);
            context.switchState(previousPaymentState);
        } else {
            CPLog.debugWithValue(tag, "goBackwardState failed, previousPaymentState == null");
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
        }
    }

    @Override
    public void goForward(Bundle paymentStateBundle) {
        CPLog.debugWithValue(tag, "goForwardState");
        PaymentState nextPaymentState = context.getNextState(getStateClass());
        if (nextPaymentState == null) {
            CPLog.debugWithValue(tag, "goForwardState, nextPaymentState == null");
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
            return;
        }
        // Checked after the next-state lookup, so a missing next state is reported before a
        // missing plan list.
        List<GqlPricePlan> planList = context.getPricePlans();
        if (planList == null || planList.size() == 0) {
            CPLog.debugWithValue(tag, "goForwardState, pricePlans == null");
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_PRICE_PLAN", null, null);
            return;
        }

        // Only a non-empty mode in the bundle replaces the context's mode. The automatic call from
        // the load callback passes null, which leaves the current mode in place.
        if (paymentStateBundle != null && !TextUtils.isEmpty(paymentStateBundle.getString("paymentStateMode"))) {
            context.setStateMode(paymentStateBundle.getString("paymentStateMode"));
        }
        context.switchState(nextPaymentState);
    }


    public final void loadPricePlans(String videoId) {
        JsonObject variables = new JsonObject();
        GetPricePlansInput input = new GetPricePlansInput();
        input.programId = videoId;
        // seeAll is always false here, so only the default plan set for the program is requested.
        input.seeAll = false;
        variables.add("input", new Gson().toJsonTree(input));

        String query = GqlCacheManager.getInstance().buildQueryWithFragments(CPApplication.getAppContext(), GqlEndPoint.PAYMENT, GqlFileNameConstant.pricePlansQuery);
        GqlBodyParam gqlBodyParam = new GqlBodyParam.Builder()
                .setQuery(query)
                .setVariables(variables)
                .build();
        ServiceGenerator.createService(GqlPaymentApiService.class).getPricePlanList(gqlBodyParam)
                .enqueue(new GqlApiResponseCallback<List<GqlPricePlan>>(gqlBodyParam.query) {
                    @Override
                    public void onError(Throwable throwable, GqlBaseErrors errors) {
                        {
                            CPLog.debugWithValue(
                                    tag, "getPricePlansList failed "
                                            + ",videoId: " + videoId
                                            + ", throwable: " + (throwable != null ? throwable.getMessage() : null)
                                            + ", statusCode: " + (errors != null ? errors.code : null)
                                            + ", errorMessage: " + (errors != null ? errors.message : null)
                                            + ", apiError errorCode :" + (errors != null ? errors.error : null)
                            );
                            // The server's error message, when present, is passed to the listener
                            // alongside the fixed error code.
                            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_PRICE_PLAN", (errors != null ? errors.message : null), null);
                        }
                    }

                    @Override
                    public void onSuccess(final List<GqlPricePlan> planList) {
                        // The whole list, including unavailable plans, is stored before one is
                        // chosen.
                        if (planList != null && planList.size() != 0) {
                            CPLog.debugWithValue(tag, "getPricePlansList succeed" + ", videoId: " + videoId);
                            context.setPricePlans(planList);

                            // the first available plan becomes the selected one
                            for (GqlPricePlan plan : planList) {
                                if (plan != null && plan.available){
                                    context.setSelectedPricePlan(plan);
                                    PurchaseType purchaseType = plan.purchaseType;
                                    // One-time purchase types map to "tvodPlan" and subscription
                                    // types to "svodPlan". Any other or null type leaves the
                                    // earlier return-url value unchanged.
                                    if (purchaseType == PurchaseType.CONSUMABLE || purchaseType == PurchaseType.NON_CONSUMABLE) {
                                        context.setReturnUrl("tvodPlan");
                                    } else if (purchaseType == PurchaseType.RENEWABLE_SUBSCRIPTION
                                            || purchaseType == PurchaseType.NON_RENEWABLE_SUBSCRIPTION) {
                                        context.setReturnUrl("svodPlan");
                                    }
                                    break;
                                }
                            }
                            // Runs even when no plan was available, so the selected plan then
                            // keeps its earlier value, possibly null. The call goes to whichever
                            // state the context holds as current when the callback fires.
                            context.getCurrentState().goForward(null);
                        } else {
                            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_PRICE_PLAN", null, null);
                        }
                    }
                });
    }
}

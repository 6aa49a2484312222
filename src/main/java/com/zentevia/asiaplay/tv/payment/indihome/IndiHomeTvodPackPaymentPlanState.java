/*
 * Payment plan step of the IndiHome flow with a shortcut for TVOD packs and a separate price-plan
 * request for them. When the forward bundle flags a TVOD pack, it skips the parent's forward
 * handling, marks the context pending and switches straight to the state the context names as
 * next. Any other bundle is handled by the parent. Price plans for the TVOD-pack scenario are
 * fetched by plan type instead of by country and user.
 */
package com.zentevia.asiaplay.tv.payment.indihome;

import android.os.Bundle;
import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.PaymentApiService;
import com.zentevia.asiaplay.cloud.model.ApiResponse;
import com.zentevia.asiaplay.cloud.model.PricePlansInfo;
import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.payment.PaymentState;
import com.zentevia.asiaplay.tv.utils.CPLog;

import retrofit2.Call;

public class IndiHomeTvodPackPaymentPlanState extends IndiHomePaymentPlanState {

    public IndiHomeTvodPackPaymentPlanState(PaymentContext context) {
        super(context);
    }

    @Override
    public void goForward(Bundle bundle) {
        // A null bundle or a missing flag counts as not a pack, so control falls through to the
        // parent's goForward.
        boolean isTvodPack = bundle != null && bundle.getBoolean("EXTRA_IS_TVOD_PACK", false);
        if (isTvodPack) {
            CPLog.debugWithClass(IndiHomeTvodPackPaymentPlanState.class, "goForwardState");
            PaymentState nextPaymentState = context.getNextState(getStateClass());
            if (nextPaymentState != null) {
                context.setPending(true);
                context.switchState(nextPaymentState);
            } else {
                CPLog.debugWithClass(IndiHomeTvodPackPaymentPlanState.class, "goForwardState, nextPaymentState == null");
                // With no next state registered, the flow reports NOT_FOUND_AVAILABLE_STATE to the
                // listener without a message or JSON details.
                context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
            }
        } else {
            super.goForward(bundle);
        }
    }

    @Override
    public Call<ApiResponse<PricePlansInfo>> getPricePlansCall(String countryCode, String userId, String scenarioType) {
        // A new service instance is created on every call.
        PaymentApiService apiService = ServiceGenerator.createService(PaymentApiService.class);
        Call<ApiResponse<PricePlansInfo>> call;
        // TextUtils.equals accepts null, so a null scenario type takes the country-and-user
        // request.
        if (TextUtils.equals(scenarioType, "REQUEST_PAY_TVOD_PACK")) {
            call = apiService.getPricePlansWithPlanType(userId, "TVOD");
        } else {
            call = apiService.getPricePlansWithUserId(countryCode, userId);
        }
        return call;
    }
}

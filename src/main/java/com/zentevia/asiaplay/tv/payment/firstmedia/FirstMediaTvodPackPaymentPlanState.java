/*
 * Handles the plan step of a payment flow, routing pack purchases on their own path and choosing
 * how price plans are fetched. goForward reads the EXTRA_IS_TVOD_PACK flag that pack select
 * buttons put in their bundle. Pack selections mark the context pending and switch to the next
 * state. All other selections go to the superclass.
 */
package com.zentevia.asiaplay.tv.payment.firstmedia;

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

public class FirstMediaTvodPackPaymentPlanState extends FirstMediaPaymentPlanState {
    public FirstMediaTvodPackPaymentPlanState(PaymentContext stateContext) {
        super(stateContext);
    }

    @Override
    public void goForward(Bundle bundle) {
        // A null bundle, or one without the flag, counts as not a pack.
        boolean isTvodPack = null != bundle ? bundle.getBoolean("EXTRA_IS_TVOD_PACK", false) : false;
        if (isTvodPack) {
            CPLog.debugWithClass(FirstMediaTvodPackPaymentPlanState.class, "goForwardState");
            PaymentState nextPaymentState = this.context.getNextState(getStateClass());
            if (null != nextPaymentState) {
                // The context is marked pending before switching to the next state.
                this.context.setPending(true);
                this.context.switchState(nextPaymentState);
            } else {
                CPLog.debugWithClass(FirstMediaTvodPackPaymentPlanState.class, "goForwardState, nextPaymentState == null");
                // When no next state exists, the listener gets NOT_FOUND_AVAILABLE_STATE and the
                // state does not change.
                this.context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
            }
        } else {
            super.goForward(bundle);
        }
    }


    @Override
    public Call<ApiResponse<PricePlansInfo>> requestPricePlans(String userId, String areaId, String payType) {
        PaymentApiService paymentApiService = ServiceGenerator.createService(PaymentApiService.class);
        // For pack requests, plans are fetched by area with type "TVOD" and no user id; any other
        // pay type fetches by user and area.
        if (TextUtils.equals(payType, "REQUEST_PAY_TVOD_PACK")) {
            return paymentApiService.getPricePlansWithPlanType(areaId, "TVOD");
        } else {
            return paymentApiService.getPricePlansWithUserId(userId, areaId);
        }
    }
}

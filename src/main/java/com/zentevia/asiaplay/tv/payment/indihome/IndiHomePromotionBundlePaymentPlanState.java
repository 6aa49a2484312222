/*
 * Loads the price plans for the current user and media, stores them in the payment context, and
 * picks which plan type the next steps should use. The state then moves forward on its own from
 * the success callback, so the plan screen needs no user choice. On success it sets the return URL
 * and, for SVOD, the price plan id that the promotion-bundle method states read afterwards.
 * Failures and missing next states go to the state listener as errors.
 */
package com.zentevia.asiaplay.tv.payment.indihome;

import android.os.Bundle;
import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.PaymentApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.model.APIError;
import com.zentevia.asiaplay.cloud.model.PricePlansInfo;
import com.zentevia.asiaplay.cloud.model.STVodPricePlansItem;
import com.zentevia.asiaplay.cloud.utils.APIErrorUtils;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.payment.PaymentState;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.RecordTool;

import org.json.JSONObject;

public class IndiHomePromotionBundlePaymentPlanState extends IndiHomePaymentPlanState {
    public IndiHomePromotionBundlePaymentPlanState(PaymentContext context) {
        super(context);
    }

    @Override
    public void proceed() {
        CPLog.debugWithClass(IndiHomePromotionBundlePaymentPlanState.class, "goPaymentStateProcess");
        // Captured as final so the callback logs the same ids that were sent in the request.
        final String mediaId = context.getMediaId();
        final String userId = RecordTool.getUserAccountId(CPApplication.getAppContext());

        PaymentApiService apiService = ServiceGenerator.createService(PaymentApiService.class);
        // The user id comes from the stored account; the media id may be empty when the flow is
        // for a subscription.
        apiService.getPricePlansWithUserId(userId, mediaId).enqueue(new CompatibleApiResponseCallback<PricePlansInfo>() {
            @Override
            public void onError(int code, JSONObject errorObj, String errorMessage, Throwable tr) {
                CPLog.debugWithClass(IndiHomePromotionBundlePaymentPlanState.this.getClass(), "getPricePlansWithUserId failed! " + errorMessage + "\n" + errorObj);
                APIError apiError = APIErrorUtils.getApiError(errorObj);
                // Same error mapping as the method states: the APIError code if the body parses,
                // otherwise null.
                context.getStateListener().onStateError(getStateClass(), apiError != null ? apiError.code : null, errorMessage, errorObj);
            }

            @Override
            public void onSuccess(PricePlansInfo info) {
                if (info == null) {
                    context.getStateListener().onStateError(getStateClass(), null, null, null);
                    return;
                }
                CPLog.debugWithClass(IndiHomePromotionBundlePaymentPlanState.this.getClass(), "getPricePlansWithUserId succeed"
                        + "userId: " + userId + "videoId: " + mediaId);
                // Stored before any choice is made, so later states can read the full TVOD and
                // SVOD lists.
                context.setPricePlansInfo(info);
                // Take the id of the first SVOD plan whose renew duration is 1
                String svodPricePlanId = null;
                if (info.svodPricePlans() != null && info.svodPricePlans().size() > 0) {
                    for (int index = 0; index < info.svodPricePlans().size(); index++) {
                        STVodPricePlansItem svodPricePlansItem = info.svodPricePlans().get(index);
                        if (svodPricePlansItem != null && svodPricePlansItem.renewDuration() == 1) {
                            svodPricePlanId = svodPricePlansItem.svodPricePlanId();
                            // A matching plan without an id becomes "" and still ends the search;
                            // isEmpty then treats it as no plan, so no SVOD id is set.
                            if (svodPricePlanId == null) {
                                svodPricePlanId = "";
                            }
                            break;
                        }
                    }
                }

                // Example: SVOD plans with renew durations 3, 1, 1 pick the second plan's id, but
                // a non-empty media id still selects "tvodPlan". When neither applies, the return
                // URL is left as it was.
                if (!TextUtils.isEmpty(context.getMediaId())) {
                    context.setReturnUrl("tvodPlan");
                } else if (!TextUtils.isEmpty(svodPricePlanId)) {
                    context.setPricePlanId(svodPricePlanId);
                    context.setReturnUrl("svodPlan");
                }

                // Goes through the context's current state rather than this object, so forwarding
                // follows whatever state the context holds when the response arrives.
                context.getCurrentState().goForward(null);
            }
        });
    }

    @Override
    public void goForward(Bundle bundle) {
        CPLog.debugWithClass(IndiHomePromotionBundlePaymentPlanState.class, "goForwardState");
        PaymentState nextPaymentState = context.getNextState(getStateClass());
        if (nextPaymentState != null) {
            context.switchState(nextPaymentState);
        } else {
            CPLog.debugWithClass(IndiHomePromotionBundlePaymentPlanState.class, "goForwardState, nextPaymentState == null");
            // Reports the fixed code "NOT_FOUND_AVAILABLE_STATE" when the flow defines nothing
            // after this step.
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
        }
    }
}

/*
 * Runs the price-plan step of the TOP MSO payment flow on top of a shared PaymentContext. proceed
 * starts an asynchronous price-plan request for the stored account and the context's media id. The
 * result is saved in the context and, unless a TVOD promotion code is present and validates, is
 * passed to the state listener through onStateEntered. goForward and goBackward ask the context
 * for the state after or before this class and switch to it. When there is no such state, they
 * report NOT_FOUND_AVAILABLE_STATE to the listener instead.
 */
package com.zentevia.asiaplay.tv.payment.topmso;

import android.os.Bundle;
import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.PaymentApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.model.APIError;
import com.zentevia.asiaplay.cloud.model.PricePlansInfo;
import com.zentevia.asiaplay.cloud.model.PromoCodeValidationResult;
import com.zentevia.asiaplay.cloud.utils.APIErrorUtils;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.payment.PaymentPlanState;
import com.zentevia.asiaplay.tv.payment.PaymentState;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.RecordTool;

import org.json.JSONObject;

/**
 * The "Payment Plan" state for TOP MSO: loads the price plans and, for a TVOD payment
 * with a promotion code, validates the code and moves on to the TVOD plan.
 */

public class TopMSOPaymentPlanState extends PaymentPlanState {
    /**
     * Log tag; it is always the simple name of this class, even in a subclass, because it uses the
     * class literal rather than getClass().
     */
    public final String simpleName = TopMSOPaymentPlanState.class.getSimpleName();

    public TopMSOPaymentPlanState(PaymentContext paymentContext) {
        super(paymentContext);
    }

    /**
     * Entry point of the state; it only starts the request, so the listener hears back later from
     * the callbacks in loadPricePlans.
     */
    @Override
    public void proceed() {
        CPLog.debugWithValue(simpleName, "goPaymentStateProcess");
        // The account id is read from the app's stored records, not from the payment context,
        // while the media id comes from the context.
        String userId = RecordTool.getUserAccountId(CPApplication.getAppContext());
        String videoId = context.getMediaId();
        loadPricePlans(videoId, userId);
    }

    /**
     * Looks up the state before this one by this state's class; with no such state the flow stays
     * here and the listener gets NOT_FOUND_AVAILABLE_STATE with no message or body.
     */
    @Override
    public void goBackward() {
        CPLog.debugWithValue(simpleName, "goBackwardState");
        final PaymentState previousState = context.getPreviousState(getStateClass());
        if (previousState != null) {
            CPLog.debugWithValue(simpleName, "goBackwardState, previousPaymentState: " + previousState.getClass().getSimpleName());
            context.switchState(previousState);
        } else {
            CPLog.debugWithValue(simpleName, "goBackwardState failed, previousPaymentState == null");
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
        }
    }

    /**
     * Records the chosen plan in the context's return url, then switches to the next state. A
     * planScenario of tvodPlan needs a non-empty media id, else ERROR_INCREDIBLE is reported and
     * no switch happens. Any other value, including a missing key, records svodPlan. A null bundle
     * switches without touching the return url.
     */
    @Override
    public void goForward(Bundle bundle) {
        CPLog.debugWithValue(simpleName, "goForwardState");
        final PaymentState nextPaymentState = context.getNextState(getStateClass());
        // The next state is checked before the bundle, so a missing next state is reported even
        // when the bundle is valid.
        if (nextPaymentState == null) {
            CPLog.debugWithValue(simpleName, "goForwardState, nextPaymentState == null");
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
        } else {
            if (bundle != null) {
                String paymentType = bundle.getString("planScenario");
                if (TextUtils.equals(paymentType, "tvodPlan")) {
                    String mediaId = context.getMediaId();
                    if (TextUtils.isEmpty(mediaId)) {
                        context.getStateListener().onStateError(getStateClass(), "ERROR_INCREDIBLE", null, null);
                        return;
                    } else {
                        context.setReturnUrl("tvodPlan");
                    }
                } else {
                    context.setReturnUrl("svodPlan");
                }
            }
            context.switchState(nextPaymentState);
        }
    }

    /**
     * Fetches the plans for this user and video, then picks one of two outcomes. A TVOD payment
     * with a promotion code chains a validation request and, on success, forwards straight to the
     * TVOD plan. Any other case hands the plans to the listener for display. The same service
     * instance serves both requests.
     */
    public final void loadPricePlans(final String videoId, final String userId) {
        PaymentApiService paymentApiService = ServiceGenerator.createService(PaymentApiService.class);

        paymentApiService.getPricePlansWithUserId(userId, videoId).enqueue(new CompatibleApiResponseCallback<PricePlansInfo>() {
            @Override
            public void onSuccess(PricePlansInfo pricePlansInfo) {
                // A successful response with no body still counts as an error for this step; the
                // listener gets no code, message or body.
                if (pricePlansInfo == null) {
                    context.getStateListener().onStateError(getStateClass(), null, null, null);
                    return;
                }

                CPLog.debugWithValue(simpleName, "getPricePlansWithUserId succeed, userId: " + userId + ", videoId: " + videoId);
                // Stored before branching, so the context holds the plans on both the promotion
                // path and the plan-screen path.
                context.setPricePlansInfo(pricePlansInfo);

                if (TextUtils.equals("TVOD", context.getPaymentType())) {
                    String promotionCode = context.getPromoCode();

                    if (!TextUtils.isEmpty(promotionCode)) {
                        // A valid TVOD promotion code skips the plan selection and goes straight to the TVOD plan
                        paymentApiService.validatePromotionCodeForTvod(context.getPromoCode(), videoId).enqueue(new CompatibleApiResponseCallback<PromoCodeValidationResult>() {
                            @Override
                            public void onSuccess(PromoCodeValidationResult promoCodeValidationResult) {
                                CPLog.debugWithValue(simpleName, "validatePromotionCodeForTvod succeed!");
                                // The forward call goes through the context's current state rather
                                // than this object, with a bundle that makes goForward record
                                // tvodPlan.
                                Bundle bundleForTvodPlan = new Bundle();
                                bundleForTvodPlan.putString("planScenario", "tvodPlan");
                                context.getCurrentState().goForward(bundleForTvodPlan);
                            }

                            @Override
                            public void onError(int errorCode, JSONObject errorBody, String message, Throwable t) {
                                CPLog.debugWithValue(simpleName, "validatePromotionCodeForTvod failed! " + message + "\n" + errorBody);
                                // A rejected code ends the step with an error rather than falling
                                // back to the plan list; the code is taken from the parsed body
                                // when there is one, otherwise null.
                                APIError apiError = APIErrorUtils.parseApiError(errorBody);
                                context.getStateListener().onStateError(getStateClass(), (apiError != null) ? apiError.code : null, message, errorBody);
                            }
                        });
                        // Returning here keeps onStateEntered from firing, so the plan screen is
                        // not shown while the promotion code is checked.
                        return;
                    } else {
                        // TVOD with no code falls through to the normal plan screen below.
                        CPLog.debugWithValue(simpleName, "promotionType is TVOD, but promotionCode is empty.");
                    }
                }

                // The listener receives the plans stored above under priceplaninfo and a fixed
                // billingFunctionType of 3.
                Bundle bundle = new Bundle();
                bundle.putParcelable("priceplaninfo", context.getPricePlansInfo());
                bundle.putInt("billingFunctionType", 3);
                context.getStateListener().onStateEntered(getStateClass(), bundle);
            }

            @Override
            public void onError(int errorCode, JSONObject errorBody, String message, Throwable t) {
                CPLog.debugWithValue(simpleName, "getPricePlansWithUserId failed! " + message + "\n" + errorBody);
                // Failure of the price-plan request: the parsed API error code, or null, is passed
                // on with the message and raw error body.
                APIError apiError = APIErrorUtils.parseApiError(errorBody);
                context.getStateListener().onStateError(getStateClass(), (apiError != null) ? apiError.code : null, message, errorBody);
            }
        });
    }
}

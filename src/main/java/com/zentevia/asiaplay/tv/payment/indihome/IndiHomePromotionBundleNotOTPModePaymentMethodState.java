/*
 * Builds the result bundle for the promotion-bundle payment method step when no OTP is used, and
 * checks a promotion code with the server before entering the step. The plan list and video are
 * chosen by the return URL, which the promotion-bundle plan state sets before this step runs. The
 * same bundle is filled synchronously and then finished inside the network callback. The listener
 * is told about entry or error either right away or when validation completes.
 */
package com.zentevia.asiaplay.tv.payment.indihome;

import android.os.Bundle;
import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.PaymentApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.model.APIError;
import com.zentevia.asiaplay.cloud.model.PromoCodeValidationResult;
import com.zentevia.asiaplay.cloud.model.STVodPricePlansItem;
import com.zentevia.asiaplay.cloud.utils.APIErrorUtils;
import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * Replaces only proceed; every other behaviour comes from the parent not-OTP method state.
 */
public class IndiHomePromotionBundleNotOTPModePaymentMethodState extends IndiHomeNotOTPModePaymentMethodState {
    public IndiHomePromotionBundleNotOTPModePaymentMethodState(PaymentContext context) {
        super(context);
    }

    @Override
    public void proceed() {
        CPLog.debugWithClass(IndiHomePromotionBundleNotOTPModePaymentMethodState.class, "goPaymentStateProcess");
        // Stays null when the return URL is neither "tvodPlan" nor "svodPlan", so the bundle then
        // gets no plan keys.
        List<STVodPricePlansItem> planList = null;
        Bundle bundle = new Bundle();
        if (TextUtils.equals(context.getReturnUrl(), "tvodPlan")) {
            // getPricePlansInfo() must be non-null whenever the return URL names a plan type,
            // since it is dereferenced without a check.
            planList = context.getPricePlansInfo().tvodPricePlans();
            bundle.putParcelable("video", context.getVideo());
        } else if (TextUtils.equals(context.getReturnUrl(), "svodPlan")) {
            planList = context.getPricePlansInfo().svodPricePlans();
        }

        if (planList != null) {
            bundle.putString("paymentPlanType", context.getReturnUrl());
            bundle.putParcelableArrayList("stvodPLanList", CommonUtils.toArrayList(planList));
        }

        PaymentApiService apiService = ServiceGenerator.createService(PaymentApiService.class);
        // Captures the local bundle, so the plan data put in above is still present when
        // validation succeeds.
        CompatibleApiResponseCallback<PromoCodeValidationResult> apiResponseCallback = new CompatibleApiResponseCallback<PromoCodeValidationResult>() {
            @Override
            public void onError(int code, JSONObject errorObj, String errorMessage, Throwable tr) {
                CPLog.debugWithClass(IndiHomePromotionBundleNotOTPModePaymentMethodState.this.getClass(), "validatePromotionCode failed! " + errorMessage + "\n" + errorObj);
                APIError apiError = APIErrorUtils.getApiError(errorObj);
                // The error code comes from the parsed APIError body when there is one, otherwise
                // null, while the message and raw JSON are passed on unchanged.
                context.getStateListener().onStateError(getStateClass(), apiError != null ? apiError.code : null, errorMessage, errorObj);
            }

            @Override
            public void onSuccess(PromoCodeValidationResult result) {
                // A successful call with an empty body is reported as an error with all-null
                // details, not as entry.
                if (result == null) {
                    context.getStateListener().onStateError(getStateClass(), null, null, null);
                    return;
                }
                CPLog.debugWithClass(IndiHomePromotionBundleNotOTPModePaymentMethodState.this.getClass(), "validatePromotionCode succeed, "
                        + "promotionCode: " + context.getPromoCode()
                        + "videoId: " + context.getMediaId()
                        + "svodPricePlanId: " + context.getPricePlanId()
                );

                // "promotionCode" is added only after the server accepts the code, so its presence
                // shows the code was validated.
                bundle.putString("promotionCode", context.getPromoCode());
                context.getStateListener().onStateEntered(getStateClass(), bundle);
            }
        };

        if (!TextUtils.isEmpty(context.getPromoCode())) {
            // A media id is checked first, so when both a media id and a price plan id are set,
            // TVOD validation is used.
            if (!TextUtils.isEmpty(context.getMediaId())) {
                apiService.validatePromotionCodeForTvod(context.getPromoCode(), context.getMediaId()).enqueue(apiResponseCallback);
            } else if (!TextUtils.isEmpty(context.getPricePlanId())) {
                apiService.validatePromotionCodeForSvod(context.getPromoCode(), context.getPricePlanId()).enqueue(apiResponseCallback);
            } else {
                // A promotion code with neither a media id nor a plan id cannot be validated and
                // fails with no error details.
                context.getStateListener().onStateError(getStateClass(), null, null, null);
            }
        } else {
            // With no promotion code, no request is made and the step is entered at once with a
            // bundle lacking "promotionCode".
            context.getStateListener().onStateEntered(getStateClass(), bundle);
        }
    }
}

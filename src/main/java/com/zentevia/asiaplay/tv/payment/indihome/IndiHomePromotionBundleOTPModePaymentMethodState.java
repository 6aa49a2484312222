/*
 * Builds the result bundle for the promotion-bundle payment method step in OTP mode, checking any
 * promotion code with the server before the step is entered. The return URL decides whether TVOD
 * plans plus the video or SVOD plans go into the bundle. Validation targets the media id first and
 * the price plan id second. The listener learns the outcome either immediately, when there is
 * nothing to validate, or from the asynchronous callback.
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
 * Only proceed is overridden; OTP-specific behaviour is inherited from the OTP method state.
 */
public class IndiHomePromotionBundleOTPModePaymentMethodState extends IndiHomeOTPModePaymentMethodState {
    public IndiHomePromotionBundleOTPModePaymentMethodState(PaymentContext context) {
        super(context);
    }

    @Override
    public void proceed() {
        CPLog.debugWithClass(IndiHomePromotionBundleOTPModePaymentMethodState.class, "goPaymentStateProcess");
        List<STVodPricePlansItem> planList = null;
        Bundle bundle = new Bundle();
        // Only the TVOD case adds the "video" entry, and it does so even if the TVOD plan list is
        // null.
        if (TextUtils.equals(context.getReturnUrl(), "tvodPlan")) {
            planList = context.getPricePlansInfo().tvodPricePlans();
            bundle.putParcelable("video", context.getVideo());
        } else if (TextUtils.equals(context.getReturnUrl(), "svodPlan")) {
            planList = context.getPricePlansInfo().svodPricePlans();
        }

        // "paymentPlanType" repeats the return URL so the receiver knows which kind of list
        // "stvodPLanList" holds.
        if (planList != null) {
            bundle.putString("paymentPlanType", context.getReturnUrl());
            bundle.putParcelableArrayList("stvodPLanList", CommonUtils.toArrayList(planList));
        }

        // The service is created on each call to proceed and is not kept by the state.
        PaymentApiService apiService = ServiceGenerator.createService(PaymentApiService.class);
        CompatibleApiResponseCallback<PromoCodeValidationResult> apiResponseCallback = new CompatibleApiResponseCallback<PromoCodeValidationResult>() {
            @Override
            public void onError(int code, JSONObject errorObj, String errorMessage, Throwable tr) {
                CPLog.debugWithClass(IndiHomePromotionBundleOTPModePaymentMethodState.this.getClass(), "validatePromotionCode failed! " + errorMessage + "\n" + errorObj);
                APIError apiError = APIErrorUtils.getApiError(errorObj);
                // A missing or unparsable error body leaves the reported code null; the message
                // and JSON still reach the listener.
                context.getStateListener().onStateError(getStateClass(), apiError != null ? apiError.code : null, errorMessage, errorObj);
            }

            @Override
            public void onSuccess(PromoCodeValidationResult result) {
                // A null result counts as failure even though the request itself succeeded.
                if (result == null) {
                    context.getStateListener().onStateError(getStateClass(), null, null, null);
                    return;
                }
                CPLog.debugWithClass(IndiHomePromotionBundleOTPModePaymentMethodState.this.getClass(), "validatePromotionCode succeed, "
                        + "promotionCode: " + context.getPromoCode()
                        + "videoId: " + context.getMediaId()
                        + "svodPricePlanId: " + context.getPricePlanId()
                );

                // Written into the same bundle built before the request, just before entry is
                // reported.
                bundle.putString("promotionCode", context.getPromoCode());
                context.getStateListener().onStateEntered(getStateClass(), bundle);
            }
        };

        if (!TextUtils.isEmpty(context.getPromoCode())) {
            if (!TextUtils.isEmpty(context.getMediaId())) {
                // Example: promo code set and media id set means TVOD validation, whatever the
                // price plan id holds.
                apiService.validatePromotionCodeForTvod(context.getPromoCode(), context.getMediaId()).enqueue(apiResponseCallback);
            } else if (!TextUtils.isEmpty(context.getPricePlanId())) {
                apiService.validatePromotionCodeForSvod(context.getPromoCode(), context.getPricePlanId()).enqueue(apiResponseCallback);
            } else {
                // Reached when a promo code exists but there is no media id and no price plan id
                // to check it against.
                context.getStateListener().onStateError(getStateClass(), null, null, null);
            }
        } else {
            // An empty promotion code skips the server and enters the step directly.
            context.getStateListener().onStateEntered(getStateClass(), bundle);
        }
    }
}

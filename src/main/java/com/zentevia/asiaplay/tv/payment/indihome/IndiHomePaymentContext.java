/*
 * Builds the IndiHome payment context. The constructor rewrites the builder's values by upgrade
 * index: indexes 101 to 104 get fixed price plans, and a media id together with a promo code
 * selects a TVOD bundle promotion. It records the chosen mode in stateMode. initStates then maps
 * each generic state class to the IndiHome subclass for that stateMode and for otpFlow, so the
 * manager must call setOtpFlow before initStates.
 */
package com.zentevia.asiaplay.tv.payment.indihome;

import android.text.TextUtils;

import com.zentevia.asiaplay.tv.payment.PaymentConfirmationState;
import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.payment.PaymentHelper;
import com.zentevia.asiaplay.tv.payment.PaymentMethodState;
import com.zentevia.asiaplay.tv.payment.PaymentPlanState;
import com.zentevia.asiaplay.tv.payment.PaymentProceedingState;

import java.util.List;

public class IndiHomePaymentContext extends PaymentContext {
    @Override
    public void initStates(List<Class> stateClasses, PaymentStateListener listener) {
        // Each of the three modes registers its own plan state, and all of them share
        // IndiHomePaymentConfirmationState.
        if (TextUtils.equals(stateMode, "PAYMENT_STATE_MODE_SVOD_SPECIFIC_PAYMENT")) {
            states.put(PaymentPlanState.class, new IndiHomeOneKeyPaymentPlanState(this));
            // keep_otp registers a method state and a proceeding state, while remove_otp registers
            // only a method state. Any other otpFlow value leaves both slots unset.
            if (TextUtils.equals(otpFlow, "payment_flow_keep_otp")) {
                states.put(PaymentMethodState.class, new IndiHomeOneKeyOTPModePaymentMethodState(this));
                states.put(PaymentProceedingState.class, new IndiHomeOneKeyOTPModePaymentProceedingState(this));
            } else if (TextUtils.equals(otpFlow, "payment_flow_remove_otp")) {
                states.put(PaymentMethodState.class, new IndiHomeOneKeyNotOTPModePaymentMethodState(this));
            }
            states.put(PaymentConfirmationState.class, new IndiHomePaymentConfirmationState(this));
        } else if (TextUtils.equals(stateMode, "PAYMENT_STATE_MODE_TVOD_BUNDLE_PROMOTION_PAYMENT")) {
            states.put(PaymentPlanState.class, new IndiHomePromotionBundlePaymentPlanState(this));
            if (TextUtils.equals(otpFlow, "payment_flow_keep_otp")) {
                states.put(PaymentMethodState.class, new IndiHomePromotionBundleOTPModePaymentMethodState(this));
                states.put(PaymentProceedingState.class, new IndiHomePromotionBundleOTPModePaymentProceedingState(this));
            } else if (TextUtils.equals(otpFlow, "payment_flow_remove_otp")) {
                states.put(PaymentMethodState.class, new IndiHomePromotionBundleNotOTPModePaymentMethodState(this));
            }
            states.put(PaymentConfirmationState.class, new IndiHomePaymentConfirmationState(this));
        } else {
            states.put(PaymentPlanState.class, new IndiHomePaymentPlanState(this));
            if (TextUtils.equals(otpFlow, "payment_flow_keep_otp")) {
                states.put(PaymentMethodState.class, new IndiHomeOTPModePaymentMethodState(this));
                states.put(PaymentProceedingState.class, new IndiHomeOTPModePaymentProceedingState(this));
            } else if (TextUtils.equals(otpFlow, "payment_flow_remove_otp")) {
                states.put(PaymentMethodState.class, new IndiHomeNotOTPModePaymentMethodState(this));
            }
            states.put(PaymentConfirmationState.class, new IndiHomePaymentConfirmationState(this));
        }

        // The listener is stored after the map is filled; the states report through
        // context.getStateListener().
        this.stateListener = listener;
    }

    public IndiHomePaymentContext(IndiHomePaymentContext.Builder builder) {
        super(builder);

        // 101 gives plan IndiHomeY2Basic.ID with promo IndiHomeY2Basic, and 102 gives the Lovers
        // pair. Media fields are cleared, so the one-key plan state's check passes on pricePlanId
        // alone.
        if (initialIndex == 101 || initialIndex == 102) {
            String y2PricePlanId = initialIndex == 101 ? "IndiHomeY2Basic.ID" : "IndiHomeY2Lovers.ID";
            String y2PromotionCode = initialIndex == 101 ? "IndiHomeY2Basic" : "IndiHomeY2Lovers";
            pricePlanId = y2PricePlanId;
            this.promoCode = y2PromotionCode;
            video = null;
            program = null;
            mediaId = null;
            mediaName = null;
            mediaType = null;
            returnUrl = "svodPlan";
            stateMode = "PAYMENT_STATE_MODE_SVOD_SPECIFIC_PAYMENT";
        } else if (initialIndex == 103) {
            // 103 uses a fixed plan id and drops any promo code passed in.
            String plan1p3PricePlanId = "ih.loverb1g3.r.id";
            pricePlanId = plan1p3PricePlanId;
            promoCode = null;
            video = null;
            program = null;
            mediaId = null;
            mediaName = null;
            mediaType = null;
            returnUrl = "svodPlan";
            stateMode = "PAYMENT_STATE_MODE_SVOD_SPECIFIC_PAYMENT";
        } else if (initialIndex == 104) {
            // 104 takes its plan id from PaymentHelper. Because mediaId is cleared here too, an
            // empty value from PaymentHelper makes the one-key plan state's proceed report an
            // error.
            String secondaryPricePlanId = PaymentHelper.getSecondaryPaymentFlowMode();
            pricePlanId = secondaryPricePlanId;
            promoCode = null;
            video = null;
            program = null;
            mediaId = null;
            mediaName = null;
            mediaType = null;
            returnUrl = "svodPlan";
            stateMode = "PAYMENT_STATE_MODE_SVOD_SPECIFIC_PAYMENT";
        } else {
            // A media together with a promotion code is bought as a TVOD bundle promotion
            if (!TextUtils.isEmpty(mediaId) && !TextUtils.isEmpty(promoCode)) {
                // Any preselected plan is cleared, so only the media and the promotion code
                // describe the purchase, and returnUrl becomes tvodPlan.
                selectedPricePlan = null;
                pricePlanId = null;
                pricePlans = null;
                returnUrl = "tvodPlan";
                stateMode = "PAYMENT_STATE_MODE_TVOD_BUNDLE_PROMOTION_PAYMENT";
            } else {
                // Every other case, including index -1 when no upgrade extra was passed, keeps the
                // builder's values and runs the complete payment mode.
                stateMode = "PAYMENT_STATE_MODE_COMPLETE_PAYMENT";
            }
        }
    }

    /**
     * build() hands the filled builder to the constructor, where the index rules above may
     * overwrite what was set.
     */
    public static class Builder extends PaymentContext.Builder {
        @Override
        public PaymentContext build() {
            return new IndiHomePaymentContext(this);
        }
    }
}

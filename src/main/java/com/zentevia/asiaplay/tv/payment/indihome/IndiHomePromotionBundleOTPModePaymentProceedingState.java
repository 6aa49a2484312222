/*
 * Promotion-bundle variant of the OTP-mode proceeding state that adds nothing and uses its
 * parent's behaviour unchanged.
 */
package com.zentevia.asiaplay.tv.payment.indihome;

import com.zentevia.asiaplay.tv.payment.PaymentContext;

public class IndiHomePromotionBundleOTPModePaymentProceedingState extends IndiHomeOTPModePaymentProceedingState {
    public IndiHomePromotionBundleOTPModePaymentProceedingState(PaymentContext context) {
        super(context);
    }
}

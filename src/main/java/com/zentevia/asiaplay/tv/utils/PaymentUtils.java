/*
 * Translates payment outcomes into what the app shows or does: one method turns a server error
 * code into a localized alert string, the other maps a payment scenario code to the action the UI
 * takes. Both are plain lookups with a fallback: the generic error text in the first case and NONE
 * in the second.
 */
package com.zentevia.asiaplay.tv.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zentevia.asiaplay.tv.R;

public class PaymentUtils {

    /**
     * Several codes share one message: for example 230002 and 231005 both give the 230001 text,
     * and 240022 gives the 230014 text. Codes match exactly through equals, so a null code matches
     * none of them.
     */
    public static String getPaymentErrorMessage(Context context, String errorCode) {

        // The generic alert is the fallback for any code not listed below.
        String message = context.getString(R.string.payment_alert_error);

        if (
            "230001".equals(errorCode) ||
            "230002".equals(errorCode) ||
            "230005".equals(errorCode) ||
            "230011".equals(errorCode) ||
            "230012".equals(errorCode) ||
            "230016".equals(errorCode) ||
            "231005".equals(errorCode) ||
            "230031".equals(errorCode)
        ) {
            message = context.getString(R.string.payment_alert_error_230001);
        } else if ("230014".equals(errorCode) || "240022".equals(errorCode)) {
            message = context.getString(R.string.payment_alert_error_230014);
        } else if (
            "230015".equals(errorCode) ||
            "230036".equals(errorCode) ||
            "230037".equals(errorCode) ||
            "230048".equals(errorCode)
        ) {
            message = context.getString(R.string.payment_alert_error_230015);
        } else if ("230018".equals(errorCode)) {
            message = context.getString(R.string.payment_alert_error_230018);
        } else if ("230004".equals(errorCode) || "231004".equals(errorCode)) {
            message = context.getString(R.string.payment_error_230004);
        } else if ("230030".equals(errorCode) || "230033".equals(errorCode)) {
            message = context.getString(R.string.payment_error_230033);
        } else if ("promotion_cant_use".equals(errorCode)) {
            message = context.getString(R.string.payment_error_promotion_cant_use);
        } else if ("order_not_found".equals(errorCode)) {
            message = context.getString(R.string.payment_error_order_not_found);
        } else if ("video_id_not_found".equals(errorCode)) {
            message = context.getString(R.string.payment_error_video_id_not_found);
        } else {
            // An unknown non-empty code is appended after a hyphen, so "999999" yields the generic
            // text followed by "-999999"; a null or empty code returns the generic text alone.
            if (!TextUtils.isEmpty(errorCode)) {
                message = message + '-' + errorCode;
            }
        }
        return message;
    }
    /**
     * A null code and any code not named in these groups both return NONE. Each code appears in
     * only one group, so the order of the checks does not change the result. Example: MF2 gives
     * SHOW_PLAN_AND_TRY_ME_REMIND, while MF8 gives PLAY_VIDEO even though the other MF codes lead
     * elsewhere.
     */
    public static PaymentConstants.PaymentScenarioActionCase getScenarioActionCase(PaymentConstants.PaymentScenarioCode code) {
        PaymentConstants.PaymentScenarioActionCase paymentActionCase = PaymentConstants.PaymentScenarioActionCase.NONE;
        if(code == null) {
            return paymentActionCase;
        }
        if(code == PaymentConstants.PaymentScenarioCode.MF2
                || code == PaymentConstants.PaymentScenarioCode.MF4) {
            paymentActionCase = PaymentConstants.PaymentScenarioActionCase.SHOW_PLAN_AND_TRY_ME_REMIND;
        } else if(code == PaymentConstants.PaymentScenarioCode.MF5
                || code == PaymentConstants.PaymentScenarioCode.MF6
                || code == PaymentConstants.PaymentScenarioCode.MF7
                || code == PaymentConstants.PaymentScenarioCode.ML1
                || code == PaymentConstants.PaymentScenarioCode.ML2
                || code == PaymentConstants.PaymentScenarioCode.ML5){
            paymentActionCase = PaymentConstants.PaymentScenarioActionCase.SHOW_PLAN;
        } else if(code == PaymentConstants.PaymentScenarioCode.DK1
                || code == PaymentConstants.PaymentScenarioCode.DK2
                || code == PaymentConstants.PaymentScenarioCode.DK3) {
            paymentActionCase = PaymentConstants.PaymentScenarioActionCase.REQUEST_SHOW_PLAN_AND_REQUEST_SIGN;
        } else if(code == PaymentConstants.PaymentScenarioCode.DK4
                || code == PaymentConstants.PaymentScenarioCode.DK5) {
            paymentActionCase = PaymentConstants.PaymentScenarioActionCase.REQUEST_SIGN;
        } else if(code == PaymentConstants.PaymentScenarioCode.ML3
                || code == PaymentConstants.PaymentScenarioCode.ML4
                || code == PaymentConstants.PaymentScenarioCode.ML6
                || code == PaymentConstants.PaymentScenarioCode.MF8){
            paymentActionCase = PaymentConstants.PaymentScenarioActionCase.PLAY_VIDEO;
        } else if(code == PaymentConstants.PaymentScenarioCode.MF1
                || code == PaymentConstants.PaymentScenarioCode.MF3) {
            paymentActionCase = PaymentConstants.PaymentScenarioActionCase.PLAY_VIDEO_WITH_TRY_ME_TICKET;
        }
        return paymentActionCase;
    }
}

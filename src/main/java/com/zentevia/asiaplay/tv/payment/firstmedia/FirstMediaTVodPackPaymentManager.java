/*
 * Payment manager for the TVOD pack flow. createContext reads the launch extras from a Bundle and
 * passes them to a FirstMediaTVodPackPaymentContext builder, so the inherited payment process runs
 * on the pack context and its states.
 */
package com.zentevia.asiaplay.tv.payment.firstmedia;

import android.os.Bundle;

import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.cloud.model2.Program;
import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.payment.PaymentManager;

public class FirstMediaTVodPackPaymentManager extends FirstMediaPaymentManager {

    public FirstMediaTVodPackPaymentManager(PaymentManager.PaymentProcessListener listener) {
        super(listener);
    }

    @Override
    public PaymentContext createContext(Bundle bundle) {
        // These defaults apply to every field when the bundle is null: no video or program,
        // upgrade flow -1, promotion type "NONE", no promo code, flow count 0, and
        // "REQUEST_PAY_NONE".
        Video video = null;
        Program program = null;
        int upgradeFlow = -1;
        String promotionType = "NONE";
        String promotionCode = null;
        int promotionFlow = 0;
        String requestPayType = "REQUEST_PAY_NONE";
        // Each key is read with the same default as above, so a bundle that lacks
        // PAYMENT_EXTRA_UPGRADE_TYPE still yields -1.
        if (bundle != null) {
            video = bundle.getParcelable("video");
            program = bundle.getParcelable("program");
            upgradeFlow = bundle.getInt("PAYMENT_EXTRA_UPGRADE_TYPE",
                    -1);
            promotionType = bundle.getString(
                    "promotionType",
                    "NONE");
            promotionCode = bundle.getString(
                    "promotionCode",
                    null);
            promotionFlow = bundle.getInt(
                    "PAYMENT_EXTRA_PROMOTION_CODE_TYPE",
                    0);
            requestPayType = bundle.getString(
                    "PAYMENT_EXTRA_REQUEST_PAYMENT_TYPE",
                    "REQUEST_PAY_NONE");
        }
        // Declared as the base builder type but created as the pack builder, whose build makes the
        // pack context.
        final PaymentContext.Builder builder = new FirstMediaTVodPackPaymentContext.Builder();
        builder.setVideo(video);
        builder.setProgram(program);
        // The upgrade flow value becomes the initial index, -1 when it is not supplied.
        builder.setInitialIndex(upgradeFlow);
        builder.setPaymentType(promotionType);
        builder.setPromoCode(promotionCode);
        // The promotion code type extra is passed as the flow count, 0 when absent.
        builder.setFlowCount(promotionFlow);
        builder.setRequestPayType(requestPayType);
        return builder.build();
    }
}

/*
 * Builds the payment context for an IndiHome TVod pack purchase from a Bundle of launch extras,
 * passing the listener on to IndiHomePaymentManager and handing each extra to the context builder.
 */
package com.zentevia.asiaplay.tv.payment.indihome;

import android.os.Bundle;

import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.cloud.model2.Program;
import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.payment.PaymentManager;

public class IndiHomeTVodPackPaymentManager extends IndiHomePaymentManager {
    public IndiHomeTVodPackPaymentManager(PaymentManager.PaymentProcessListener paymentProcessListener) {
        super(paymentProcessListener);
    }

    @Override
    public PaymentContext createContext(Bundle bundle) {
        Video video = null;
        Program program = null;

        // These defaults are used for every field when no bundle is given: index -1, promotion
        // "NONE", no code, code type 0 and "REQUEST_PAY_NONE".
        int initialIndex = -1;
        String promotionType = "NONE";
        String promotionCode = null;
        int promotionCodeType = 0;
        String requestPaymentType = "REQUEST_PAY_NONE";

        if (bundle != null) {
            // A missing video or program key leaves the value null, just as a null bundle does.
            video = bundle.getParcelable("video");
            program = bundle.getParcelable("program");
            // Each read uses the same default as the local above, so a missing key and a null
            // bundle give the same context.
            initialIndex = bundle.getInt("PAYMENT_EXTRA_UPGRADE_TYPE", -1);
            promotionType = bundle.getString("promotionType", "NONE");
            promotionCode = bundle.getString("promotionCode", null);
            promotionCodeType = bundle.getInt("PAYMENT_EXTRA_PROMOTION_CODE_TYPE", 0);
            requestPaymentType = bundle.getString("PAYMENT_EXTRA_REQUEST_PAYMENT_TYPE", "REQUEST_PAY_NONE");
        }

        // The upgrade-type extra becomes the initial index, the promotion type becomes the payment
        // type, and the promotion code type becomes the flow count.
        PaymentContext PaymentContext = new IndihomeTVodPackPaymentContext.Builder().setVideo(video).setProgram(program).
                setInitialIndex(initialIndex).setPaymentType(promotionType).setPromoCode(promotionCode).
                setFlowCount(promotionCodeType).setRequestPayType(requestPaymentType).build();

        return PaymentContext;
    }
}

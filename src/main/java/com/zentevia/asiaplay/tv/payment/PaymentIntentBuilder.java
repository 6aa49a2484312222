/*
 * Collects the options a payment screen needs through chained setters and public fields, then
 * buildIntent copies them into extras of a new Intent. The returned Intent carries only extras; no
 * component or action is set on it here.
 */
package com.zentevia.asiaplay.tv.payment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.cloud.model2.Program;
import com.zentevia.asiaplay.tv.models.ProgramMediaModel;

public class PaymentIntentBuilder {
    @Deprecated
    public Program program;
    @Deprecated
    public Video video;

    public String promotionType;
    public String promotionCode;
    public int promotionCodeType;

    public int upgradeType;

    public String promotionMode;
    public ProgramMediaModel programMediaModel;

    public String pricePlanScenarioBehaviorType;
    @Deprecated
    public String paymentScenarioCode;

    /**
     * The promotion code and its type are added only when the code is non-empty, and promotionType
     * only when it is non-null. Every other extra is always put, so a receiver can find null
     * values, and an upgradeType of 0, when nothing was set.
     */
    public Intent buildIntent(Context packageContext) {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(promotionCode)) {
            intent.putExtra("promotionCode", promotionCode);
            intent.putExtra("PAYMENT_EXTRA_PROMOTION_CODE_TYPE", promotionCodeType);
        }

        if (promotionType != null) {
            intent.putExtra("promotionType", promotionType);
        }

        intent.putExtra("programModel", programMediaModel);

        intent.putExtra("video", video);
        intent.putExtra("program", program);
        intent.putExtra("promotionMode", promotionMode);

        intent.putExtra("PAYMENT_EXTRA_UPGRADE_TYPE", upgradeType);
        intent.putExtra("pricePlanScenarioBehaviorType", pricePlanScenarioBehaviorType);
        intent.putExtra("paymentScenarioCode", paymentScenarioCode);
        return intent;
    }

    public PaymentIntentBuilder() {
    }

    /**
     * buildIntent writes the type only alongside a non-empty code, so a type set together with a
     * null or empty code is dropped.
     */
    public PaymentIntentBuilder setPromotionCode(final String promotionCode, final int promotionCodeType) {
        this.promotionCode = promotionCode;
        this.promotionCodeType = promotionCodeType;
        return this;
    }

    public PaymentIntentBuilder setPromotionMode(String promotionMode) {
        this.promotionMode = promotionMode;
        return this;
    }

    public PaymentIntentBuilder setPricePlanScenarioBehaviorType(String pricePlanScenarioBehaviorType) {
        this.pricePlanScenarioBehaviorType = pricePlanScenarioBehaviorType;
        return this;
    }

    public PaymentIntentBuilder setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
        return this;
    }

    @Deprecated
    public PaymentIntentBuilder setVideo(Video video) {
        this.video = video;
        return this;
    }

    public PaymentIntentBuilder setProgramMediaModel(ProgramMediaModel programMediaModel) {
        this.programMediaModel = programMediaModel;
        return this;

    }
}

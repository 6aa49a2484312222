/*
 * An immutable value that pairs a showPromotion flag with an InitializedFeatureInfo read from the
 * JSON key "locales", compared and hashed on both.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public abstract class $$AutoValue_SignupPromotion extends SignupPromotion {

    public final boolean showPromotion;
    public final InitializedFeatureInfo featureInfo;

    public $$AutoValue_SignupPromotion(
            boolean showPromotion,
            InitializedFeatureInfo featureInfo) {
        this.showPromotion = showPromotion;
        this.featureInfo = featureInfo;
    }

    @SerializedName("showPromotion")
    @Override
    public boolean showPromotion() {
        return showPromotion;
    }

    /**
     * featureInfo maps to the JSON key "locales", the same key that PlanIntroMonthPriceDesc uses
     * for its one field.
     */
    @SerializedName("locales")
    @Override
    public InitializedFeatureInfo featureInfo() {
        return featureInfo;
    }

    @Override
    public String toString() {
        return "SignupPromotion{"
                + "showPromotion=" + showPromotion + ", "
                + "featureInfo=" + featureInfo
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof SignupPromotion) {
            SignupPromotion that = (SignupPromotion) o;
            // The boolean is compared with ==, and the object with null-aware equals, so a null
            // featureInfo matches only null.
            return (this.showPromotion == that.showPromotion())
                    && ((this.featureInfo == null) ? (that.featureInfo() == null) : this.featureInfo.equals(that.featureInfo()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false; with true, the
        // first step gives 1000003 ^ 1231 = 1001100.
        h ^= showPromotion ? 1231 : 1237;
        h *= 1000003;
        h ^= (featureInfo == null) ? 0 : featureInfo.hashCode();
        return h;
    }

}

/*
 * An immutable value that holds one InitializedFeatureInfo, read from the JSON key "locales", with
 * equals and hashCode based on it.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public abstract class $$AutoValue_PlanIntroMonthPriceDesc extends PlanIntroMonthPriceDesc {

    public final InitializedFeatureInfo monthPriceDesc;

    public $$AutoValue_PlanIntroMonthPriceDesc(
            InitializedFeatureInfo monthPriceDesc) {
        this.monthPriceDesc = monthPriceDesc;
    }

    /**
     * The JSON key is "locales", not the accessor name.
     */
    @SerializedName("locales")
    @Override
    public InitializedFeatureInfo monthPriceDesc() {
        return monthPriceDesc;
    }

    @Override
    public String toString() {
        return "PlanIntroMonthPriceDesc{"
                + "monthPriceDesc=" + monthPriceDesc
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof PlanIntroMonthPriceDesc) {
            PlanIntroMonthPriceDesc that = (PlanIntroMonthPriceDesc) o;
            // Compares through that.monthPriceDesc(), so any PlanIntroMonthPriceDesc can be equal;
            // two nulls count as equal.
            return ((this.monthPriceDesc == null) ? (that.monthPriceDesc() == null) : this.monthPriceDesc.equals(that.monthPriceDesc()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and multiplies by 1000003 before mixing in the field; a null field gives
        // 1000003 ^ 0 = 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (monthPriceDesc == null) ? 0 : monthPriceDesc.hashCode();
        return h;
    }

}

/*
 * Parcelable value holding one InitializedFeatureInfo, laid out like AutoValue_MonthPriceDesc: one
 * nested Parcelable that is written and read back on its own.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class AutoValue_PlanIntroMonthPriceDesc extends $AutoValue_PlanIntroMonthPriceDesc {

    public AutoValue_PlanIntroMonthPriceDesc(
            InitializedFeatureInfo monthPriceDesc) {
        super(monthPriceDesc);
    }

    public static final Parcelable.Creator<AutoValue_PlanIntroMonthPriceDesc> CREATOR =
            new Parcelable.Creator<AutoValue_PlanIntroMonthPriceDesc>() {
                @Override
                public AutoValue_PlanIntroMonthPriceDesc createFromParcel(Parcel in) {
                    // PlanIntroMonthPriceDesc's class loader resolves the nested type from the
                    // class name that writeParcelable stored; a written null reads back as null.
                    return new AutoValue_PlanIntroMonthPriceDesc(in.<InitializedFeatureInfo>readParcelable(PlanIntroMonthPriceDesc.class.getClassLoader()));
                }

                @Override
                public AutoValue_PlanIntroMonthPriceDesc[] newArray(int size) {
                    return new AutoValue_PlanIntroMonthPriceDesc[size];
                }
            };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is passed on unchanged to the nested object's own writeToParcel.
        dest.writeParcelable(monthPriceDesc(), flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}

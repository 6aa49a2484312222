/*
 * Parcelable value holding one InitializedFeatureInfo, which is written and read back as a single
 * nested Parcelable so the object can travel through an Android Parcel.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class AutoValue_MonthPriceDesc extends $AutoValue_MonthPriceDesc {

    public AutoValue_MonthPriceDesc(
            InitializedFeatureInfo monthPriceDesc) {
        super(monthPriceDesc);
    }

    public static final Parcelable.Creator<AutoValue_MonthPriceDesc> CREATOR =
            new Parcelable.Creator<AutoValue_MonthPriceDesc>() {
                @Override
                public AutoValue_MonthPriceDesc createFromParcel(Parcel in) {
                    // MonthPriceDesc's class loader resolves the nested type from the class name
                    // stored by writeParcelable; a null that was written comes back as null.
                    return new AutoValue_MonthPriceDesc(in.<InitializedFeatureInfo>readParcelable(MonthPriceDesc.class.getClassLoader()));
                }

                @Override
                public AutoValue_MonthPriceDesc[] newArray(int size) {
                    return new AutoValue_MonthPriceDesc[size];
                }
            };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This single write lines up with the single read in CREATOR.
        dest.writeParcelable(monthPriceDesc(), flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}

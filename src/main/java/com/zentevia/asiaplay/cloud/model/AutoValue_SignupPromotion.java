/*
 * Parcelable value pairing a boolean show flag with an InitializedFeatureInfo, written as an int
 * followed by one nested Parcelable.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class AutoValue_SignupPromotion extends $AutoValue_SignupPromotion {

    public AutoValue_SignupPromotion(
            boolean showPromotion,
            InitializedFeatureInfo featureInfo) {
        super(showPromotion, featureInfo);
    }

    public static final Parcelable.Creator<AutoValue_SignupPromotion> CREATOR =
            new Parcelable.Creator<AutoValue_SignupPromotion>() {
                @Override
                public AutoValue_SignupPromotion createFromParcel(Parcel in) {
                    // The int is read first and counts as true only when it is 1; the nested
                    // object is then read with SignupPromotion's class loader.
                    return new AutoValue_SignupPromotion(in.readInt() == 1, in.<InitializedFeatureInfo>readParcelable(SignupPromotion.class.getClassLoader()));
                }

                @Override
                public AutoValue_SignupPromotion[] newArray(int size) {
                    return new AutoValue_SignupPromotion[size];
                }
            };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write must come before the nested write, matching the order in which
        // createFromParcel reads them.
        dest.writeInt(showPromotion() ? 1 : 0);
        dest.writeParcelable(featureInfo(), flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}

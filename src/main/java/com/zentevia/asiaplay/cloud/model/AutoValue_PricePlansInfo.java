/*
 * Parcelable value holding three lists of STVodPricePlansItem, written to a Parcel as three lists
 * in a fixed order and read back in that same order.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class AutoValue_PricePlansInfo extends $AutoValue_PricePlansInfo {

    public AutoValue_PricePlansInfo(
            List<STVodPricePlansItem> tvodPricePlans,
            List<STVodPricePlansItem> svodPricePlans,
            List<STVodPricePlansItem> tvodPackPricePlans) {
        super(
                tvodPricePlans,
                svodPricePlans,
                tvodPackPricePlans);
    }

    public static final Parcelable.Creator<AutoValue_PricePlansInfo> CREATOR =
            new Parcelable.Creator<AutoValue_PricePlansInfo>() {
                @Override
                public AutoValue_PricePlansInfo createFromParcel(Parcel in) {
                    // The three reads run left to right, so the first list becomes tvodPricePlans,
                    // the second svodPricePlans and the third tvodPackPricePlans. A null list
                    // written by writeList comes back as null, and any other list comes back as a
                    // new ArrayList.
                    return new AutoValue_PricePlansInfo(in.readArrayList(PricePlansInfo.class.getClassLoader()), in.readArrayList(PricePlansInfo.class.getClassLoader()), in.readArrayList(PricePlansInfo.class.getClassLoader()));
                }

                @Override
                public AutoValue_PricePlansInfo[] newArray(int size) {
                    return new AutoValue_PricePlansInfo[size];
                }
            };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the constructor arguments in createFromParcel. All three lists
        // have the same type, so a mismatch would swap them without any error.
        dest.writeList(tvodPricePlans());
        dest.writeList(svodPricePlans());
        dest.writeList(tvodPackPricePlans());
    }

    @Override
    public int describeContents() {
        return 0;
    }

}

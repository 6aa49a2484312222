/*
 * Carries no fields, so writeToParcel adds nothing of its own and the Parcel constructor reads
 * nothing. An instance comes back from its CREATOR as a new empty object.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

public class PricePlanTag implements Parcelable {
    public PricePlanTag() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public PricePlanTag(Parcel in) {
    }

    public static final Creator<PricePlanTag> CREATOR = new Creator<PricePlanTag>() {
        @Override
        public PricePlanTag createFromParcel(Parcel in) {
            return new PricePlanTag(in);
        }

        @Override
        public PricePlanTag[] newArray(int size) {
            return new PricePlanTag[size];
        }
    };
}

/*
 * Parcelable with no state: nothing is written or read, so an instance takes no Parcel bytes, and
 * the CREATOR still rebuilds it or an array of it.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

public class GqlPaymentGroup implements Parcelable {
    public GqlPaymentGroup() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public GqlPaymentGroup(Parcel in) {
    }

    public static final Creator<GqlPaymentGroup> CREATOR = new Creator<GqlPaymentGroup>() {
        @Override
        public GqlPaymentGroup createFromParcel(Parcel in) {
            return new GqlPaymentGroup(in);
        }

        @Override
        public GqlPaymentGroup[] newArray(int size) {
            return new GqlPaymentGroup[size];
        }
    };
}

/*
 * Parcelable with no state: nothing is written or read, so an instance takes no Parcel bytes, and
 * the CREATOR still rebuilds it or an array of it.
 */
package com.zentevia.asiaplay.cloud.model2;

import android.os.Parcel;
import android.os.Parcelable;

public class Liveshow implements Parcelable {
    public Liveshow() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public Liveshow(Parcel in) {
    }

    public static final Creator<Liveshow> CREATOR = new Creator<Liveshow>() {
        @Override
        public Liveshow createFromParcel(Parcel in) {
            return new Liveshow(in);
        }

        @Override
        public Liveshow[] newArray(int size) {
            return new Liveshow[size];
        }
    };
}

/*
 * Parcelable with no state: writeToParcel writes nothing and the Parcel constructor reads nothing,
 * so every instance takes no bytes in a Parcel, and the CREATOR can still rebuild it or an array
 * of it.
 */
package com.zentevia.asiaplay.cloud.model2;

import android.os.Parcel;
import android.os.Parcelable;

public class LivePlayerInfo implements Parcelable {
    public LivePlayerInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public LivePlayerInfo(Parcel in) {
    }

    public static final Creator<LivePlayerInfo> CREATOR = new Creator<LivePlayerInfo>() {
        @Override
        public LivePlayerInfo createFromParcel(Parcel in) {
            return new LivePlayerInfo(in);
        }

        @Override
        public LivePlayerInfo[] newArray(int size) {
            return new LivePlayerInfo[size];
        }
    };
}

/*
 * Field-less Parcelable: nothing is written or read, so an instance carries no data across
 * components.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ExclusiveInfo implements Parcelable {
    public ExclusiveInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay symmetric with the Parcel constructor; adding a field means writing it here and
     * reading it there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public ExclusiveInfo(Parcel in) {
    }

    public static final Creator<ExclusiveInfo> CREATOR = new Creator<ExclusiveInfo>() {
        @Override
        public ExclusiveInfo createFromParcel(Parcel in) {
            return new ExclusiveInfo(in);
        }

        @Override
        public ExclusiveInfo[] newArray(int size) {
            return new ExclusiveInfo[size];
        }
    };
}

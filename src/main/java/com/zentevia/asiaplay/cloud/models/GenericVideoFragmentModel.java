/*
 * Marks a span of a video by a start and an end value held as longs, and passes them through a
 * Parcel. Both hold 0 when unset. The Parcel constructor must read start before end, as they were
 * written, or the span comes back reversed.
 */
package com.zentevia.asiaplay.cloud.models;

import android.os.Parcel;
import android.os.Parcelable;

public class GenericVideoFragmentModel implements Parcelable {
    public long startTime;
    public long endTime;

    public GenericVideoFragmentModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
    }

    public GenericVideoFragmentModel(Parcel in) {
        this.startTime = in.readLong();
        this.endTime = in.readLong();
    }

    public static final Creator<GenericVideoFragmentModel> CREATOR = new Creator<GenericVideoFragmentModel>() {
        @Override
        public GenericVideoFragmentModel createFromParcel(Parcel in) {
            return new GenericVideoFragmentModel(in);
        }

        @Override
        public GenericVideoFragmentModel[] newArray(int size) {
            return new GenericVideoFragmentModel[size];
        }
    };
}

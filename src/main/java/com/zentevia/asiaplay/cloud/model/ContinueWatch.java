/*
 * Records how far playback of one video has gone, as a video id, an int timeElapsed and an
 * updatedDate string, and parcels these three fields in a fixed order.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Saved playback position for a video.
 */
public class ContinueWatch implements Parcelable, Serializable {
    public String videoId;
    public int timeElapsed;
    public String updatedDate;

    /**
     * Left empty for callers that assign the public fields directly.
     */
    public ContinueWatch() {
    }

    public ContinueWatch(Parcel in) {
        videoId = in.readString();
        // timeElapsed is a primitive int, so it defaults to 0 when unset and is parcelled with
        // readInt/writeInt in the same order.
        timeElapsed = in.readInt();
        updatedDate = in.readString();
    }

    public static final Creator<ContinueWatch> CREATOR = new Creator<ContinueWatch>() {
        @Override
        public ContinueWatch createFromParcel(Parcel in) {
            return new ContinueWatch(in);
        }

        @Override
        public ContinueWatch[] newArray(int size) {
            return new ContinueWatch[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes videoId, timeElapsed and updatedDate; the Parcel constructor reads the same sequence,
     * so a new field must be added at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeInt(timeElapsed);
        dest.writeString(updatedDate);
    }
}

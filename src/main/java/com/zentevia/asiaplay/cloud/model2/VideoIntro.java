/*
 * Holds an intro's start and end times exactly as the JSON strings give them, with no parsing to
 * numbers, and parcels both in start-then-end order. The Expose annotations count only when Gson
 * is set to exclude fields that lack them.
 */
package com.zentevia.asiaplay.cloud.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoIntro implements Parcelable {
    @Expose
    @SerializedName("startTime")
    public String startTime;
    @Expose
    @SerializedName("endTime")
    public String endTime;

    public VideoIntro() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
    }

    public VideoIntro(Parcel in) {
        this.startTime = in.readString();
        this.endTime = in.readString();
    }

    public static final Creator<VideoIntro> CREATOR = new Creator<VideoIntro>() {
        @Override
        public VideoIntro createFromParcel(Parcel in) {
            return new VideoIntro(in);
        }

        @Override
        public VideoIntro[] newArray(int size) {
            return new VideoIntro[size];
        }
    };
}

/*
 * Holds playback details for one video: audio and quality lists, a downloadable flag, a duration
 * string and two video identifiers, filled by Gson and passed on as a Parcelable. In the Parcel,
 * two string lists bracket four scalar values, and the constructor must read them in the same
 * six-step order.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GqlPlayerInfo implements Parcelable {
    @SerializedName("audios")
    public List<String> audios;
    @SerializedName("downloadable")
    public boolean downloadable;
    @SerializedName("duration")
    public String duration;
    @SerializedName("videoCode")
    public String videoCode;
    @SerializedName("videoId")
    public String videoId;
    @SerializedName("videoQualities")
    public List<String> videoQualities;

    public GqlPlayerInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.audios);
        // The flag is stored as one byte, 1 for true and 0 for false, and is read back as true for
        // any nonzero byte.
        dest.writeByte(this.downloadable ? (byte) 1 : (byte) 0);
        dest.writeString(this.duration);
        dest.writeString(this.videoCode);
        dest.writeString(this.videoId);
        dest.writeStringList(this.videoQualities);
    }

    public GqlPlayerInfo(Parcel in) {
        this.audios = in.createStringArrayList();
        this.downloadable = in.readByte() != 0;
        this.duration = in.readString();
        this.videoCode = in.readString();
        this.videoId = in.readString();
        this.videoQualities = in.createStringArrayList();
    }

    public static final Creator<GqlPlayerInfo> CREATOR = new Creator<GqlPlayerInfo>() {
        @Override
        public GqlPlayerInfo createFromParcel(Parcel in) {
            return new GqlPlayerInfo(in);
        }

        @Override
        public GqlPlayerInfo[] newArray(int size) {
            return new GqlPlayerInfo[size];
        }
    };
}

/*
 * Pairs a label type string with a video id. Gson reads both from their JSON keys, the pair
 * travels through a Parcel, and toString shows only the type.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VideoLabel implements Parcelable {
    @SerializedName("labelType")
    public String labelType;
    @SerializedName("videoId")
    public String videoId;

    public static final Creator<VideoLabel> CREATOR = new Creator<VideoLabel>() {
        @Override
        public VideoLabel createFromParcel(Parcel in) {
            return new VideoLabel(in);
        }

        @Override
        public VideoLabel[] newArray(int size) {
            return new VideoLabel[size];
        }
    };

    @Override
    public String toString() {
        // For example, a label of type "Buffet" prints as just Buffet, without the video id.
        return labelType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the type before the id, the same order in which the Parcel constructor reads
        // them.
        dest.writeString(this.labelType);
        dest.writeString(this.videoId);
    }

    public VideoLabel(Parcel in) {
        this.labelType = in.readString();
        this.videoId = in.readString();
    }

    /**
     * labelType is compared by value, so what matters is the string each constant holds, not its
     * name. For example, LabelTypeBuffer holds "Buffet".
     */
    public interface Type {

        String LabelTypeRedeemable = "TicketRedeemable"; //可使用 Premium Ticket 兌換

        String LabelTypeBuffer = "Buffet"; //Add on premium

        String LabelTypeOnTheHouse = "OnTheHouse"; //We burn 燒片

        String LabelTypeTVODandSTVOD = "TVODandSTVOD"; //立即租借
    }
}

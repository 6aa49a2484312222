/*
 * Groups four time ranges of a video, each a VideoIntro with start and end strings, and carries
 * them through a Parcel. The outer writeToParcel hands each range to writeParcelable, which calls
 * VideoIntro's own writeToParcel. The Parcel constructor reads them back with readParcelable in
 * the same intro, beginning, recap, credits order.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GqlVideoIntros implements Parcelable {
    @SerializedName("intro")
    public VideoIntro intro;
    @SerializedName("beginning")
    public VideoIntro beginning;
    @SerializedName("recap")
    public VideoIntro recap;
    @SerializedName("credits")
    public VideoIntro credits;

    public GqlVideoIntros() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name and writes a null marker for a missing range, so
        // any of the four may be null and is read back as null.
        dest.writeParcelable(this.intro, flags);
        dest.writeParcelable(this.beginning, flags);
        dest.writeParcelable(this.recap, flags);
        dest.writeParcelable(this.credits, flags);
    }

    public GqlVideoIntros(Parcel in) {
        // VideoIntro's class loader lets readParcelable resolve the recorded class name.
        // Reordering these reads without the writes would swap the ranges.
        this.intro = in.readParcelable(VideoIntro.class.getClassLoader());
        this.beginning = in.readParcelable(VideoIntro.class.getClassLoader());
        this.recap = in.readParcelable(VideoIntro.class.getClassLoader());
        this.credits = in.readParcelable(VideoIntro.class.getClassLoader());
    }

    public static final Creator<GqlVideoIntros> CREATOR = new Creator<GqlVideoIntros>() {
        @Override
        public GqlVideoIntros createFromParcel(Parcel in) {
            return new GqlVideoIntros(in);
        }

        @Override
        public GqlVideoIntros[] newArray(int size) {
            return new GqlVideoIntros[size];
        }
    };

    /**
     * A start and end time kept as the strings received; nothing here parses them or checks that
     * the end follows the start.
     */
    public static class VideoIntro implements Parcelable {
        @SerializedName("startTime")
        public String startTime;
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
}

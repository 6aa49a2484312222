/*
 * Holds one scheduled entry for a channel: a title object, a duration, a synopsis, start and end
 * dates as strings, and a rating object, filled by Gson and passed on as a Parcelable. title and
 * rating are nested Parcelables written with writeParcelable, so their own classes decide their
 * bytes inside this Parcel. The write order is title, duration, synopsis, startDate, endDate,
 * rating, and the Parcel constructor follows it exactly.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GqlChannelEpg implements Parcelable {
    @SerializedName("title")
    public GqlResourceTitle title;
    @SerializedName("duration")
    public String duration;
    @SerializedName("synopsis")
    public String synopsis;
    @SerializedName("startDate")
    public String startDate;
    @SerializedName("endDate")
    public String endDate;
    @SerializedName("rating")
    public GqlRating rating;

    public GqlChannelEpg() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.title, flags);
        dest.writeString(this.duration);
        dest.writeString(this.synopsis);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeParcelable(this.rating, flags);
    }

    public GqlChannelEpg(Parcel in) {
        // Reading starts with a nested Parcelable, so any mismatch with writeToParcel's first call
        // would misread every field that follows.
        this.title = in.readParcelable(GqlResourceTitle.class.getClassLoader());
        this.duration = in.readString();
        this.synopsis = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.rating = in.readParcelable(GqlRating.class.getClassLoader());
    }

    public static final Creator<GqlChannelEpg> CREATOR = new Creator<GqlChannelEpg>() {
        @Override
        public GqlChannelEpg createFromParcel(Parcel in) {
            return new GqlChannelEpg(in);
        }

        @Override
        public GqlChannelEpg[] newArray(int size) {
            return new GqlChannelEpg[size];
        }
    };
}

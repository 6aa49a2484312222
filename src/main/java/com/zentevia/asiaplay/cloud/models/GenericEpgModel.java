/*
 * Holds one Epg entry (titles, synopsis, start and end strings, rating type and message, and a
 * numeric duration) and passes it through a Parcel. writeToParcel and the Parcel constructor walk
 * the fields in one fixed order, so changing one method without the other misreads every later
 * field.
 */
package com.zentevia.asiaplay.cloud.models;

import android.os.Parcel;
import android.os.Parcelable;

public class GenericEpgModel implements Parcelable {
    public String title;
    public String titleEng;
    public long duration;
    public String synopsis;
    public String startDate;
    public String endDate;
    public String ratingType;
    public String ratingMessage;

    public GenericEpgModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.titleEng);
        // duration is a primitive long, so it holds 0 rather than null when unset; nothing here
        // fixes its unit.
        dest.writeLong(this.duration);
        dest.writeString(this.synopsis);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeString(this.ratingType);
        dest.writeString(this.ratingMessage);
    }

    public GenericEpgModel(Parcel in) {
        this.title = in.readString();
        this.titleEng = in.readString();
        // This readLong must sit between the second and third readString calls, mirroring where
        // the write put it.
        this.duration = in.readLong();
        this.synopsis = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.ratingType = in.readString();
        this.ratingMessage = in.readString();
    }

    public static final Creator<GenericEpgModel> CREATOR = new Creator<GenericEpgModel>() {
        @Override
        public GenericEpgModel createFromParcel(Parcel in) {
            return new GenericEpgModel(in);
        }

        @Override
        public GenericEpgModel[] newArray(int size) {
            return new GenericEpgModel[size];
        }
    };
}

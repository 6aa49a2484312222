/*
 * Carries one gross figure for a video: the amount as a string along with its country and currency
 * code, so no numeric conversion happens here, and instances move between components as Parcels.
 */
package com.zentevia.asiaplay.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Gross implements Parcelable {
    public Gross() {
    }

    public String grossId;
    public String country;
    public String grossAmount;
    public String videoId;
    public String currencyCode;

    public static final Creator<Gross> CREATOR = new Creator<Gross>() {
        @Override
        public Gross createFromParcel(Parcel in) {
            return new Gross(in);
        }

        @Override
        public Gross[] newArray(int size) {
            return new Gross[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(grossId);
        parcel.writeString(country);
        parcel.writeString(grossAmount);
        parcel.writeString(videoId);
        parcel.writeString(currencyCode);
    }

    /**
     * Reads the five strings in exactly the order writeToParcel writes them; changing one order
     * without the other shifts every later field.
     */
    public Gross(Parcel in) {
        grossId = in.readString();
        country = in.readString();
        grossAmount = in.readString();
        videoId = in.readString();
        currencyCode = in.readString();
    }
}

/*
 * Holds the three colour strings of a price plan tag theme, filled by Gson from JSON and passed
 * between Android components as a Parcelable of three strings.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PricePlanTagTheme implements Parcelable {
    @SerializedName("fontColor")
    public String fontColor;

    @SerializedName("backgroundColor")
    public String backgroundColor;

    @SerializedName("bolderColor")
    public String bolderColor;

    /**
     * Reads fontColor, backgroundColor and bolderColor in the same order writeToParcel writes
     * them. The values are kept as the raw strings from the JSON and are not parsed here.
     */
    public PricePlanTagTheme(Parcel in) {
        fontColor = in.readString();
        backgroundColor = in.readString();
        bolderColor = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fontColor);
        dest.writeString(backgroundColor);
        dest.writeString(bolderColor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PricePlanTagTheme> CREATOR = new Creator<PricePlanTagTheme>() {
        @Override
        public PricePlanTagTheme createFromParcel(Parcel in) {
            return new PricePlanTagTheme(in);
        }

        @Override
        public PricePlanTagTheme[] newArray(int size) {
            return new PricePlanTagTheme[size];
        }
    };
}

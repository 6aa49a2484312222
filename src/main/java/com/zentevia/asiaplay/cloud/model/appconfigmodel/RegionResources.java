/*
 * Holds one text in three languages, keyed in JSON by the locale tags en, in-ID and zh-TW and
 * mapped by Gson onto en, inID and zhTW. Parcelling writes the three strings in that fixed order
 * and the Parcel constructor reads them in the same order, so a new locale must go at the same
 * position in both.
 */
package com.zentevia.asiaplay.cloud.model.appconfigmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RegionResources implements Parcelable {
    @SerializedName("en")
    public String en;
    @SerializedName("in-ID")
    public String inID;
    @SerializedName("zh-TW")
    public String zhTW;

    public RegionResources() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.en);
        dest.writeString(this.inID);
        dest.writeString(this.zhTW);
    }

    public RegionResources(Parcel in) {
        this.en = in.readString();
        this.inID = in.readString();
        this.zhTW = in.readString();
    }

    public static final Creator<RegionResources> CREATOR = new Creator<RegionResources>() {
        @Override
        public RegionResources createFromParcel(Parcel in) {
            return new RegionResources(in);
        }

        @Override
        public RegionResources[] newArray(int size) {
            return new RegionResources[size];
        }
    };
}

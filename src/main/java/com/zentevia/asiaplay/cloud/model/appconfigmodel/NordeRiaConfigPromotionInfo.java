/*
 * Holds one promotion plan read from app configuration JSON by Gson: a plan id, a plan name and ad
 * wording in several languages held in a RegionResources. It is also a Parcelable, so
 * writeToParcel and the Parcel constructor must handle the same three fields in the same order,
 * with adWording nested as its own Parcelable.
 */
package com.zentevia.asiaplay.cloud.model.appconfigmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NordeRiaConfigPromotionInfo implements Parcelable {
    @SerializedName("planId")
    public String planId;
    @SerializedName("planName")
    public String planName;
    @SerializedName("adWording")
    public RegionResources adWording;

    public NordeRiaConfigPromotionInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.planId);
        dest.writeString(this.planName);
        // Writes the class name and then RegionResources' own strings, or a null marker when
        // adWording is null, so missing wording reads back as null.
        dest.writeParcelable(this.adWording, flags);
    }

    public NordeRiaConfigPromotionInfo(Parcel in) {
        this.planId = in.readString();
        this.planName = in.readString();
        this.adWording = in.readParcelable(RegionResources.class.getClassLoader());
    }

    public static final Creator<NordeRiaConfigPromotionInfo> CREATOR = new Creator<NordeRiaConfigPromotionInfo>() {
        @Override
        public NordeRiaConfigPromotionInfo createFromParcel(Parcel in) {
            return new NordeRiaConfigPromotionInfo(in);
        }

        @Override
        public NordeRiaConfigPromotionInfo[] newArray(int size) {
            return new NordeRiaConfigPromotionInfo[size];
        }
    };
}

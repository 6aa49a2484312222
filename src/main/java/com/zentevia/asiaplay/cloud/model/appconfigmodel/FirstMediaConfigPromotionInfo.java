/*
 * One promotion entry within FirstMediaConfig, pairing a plan id with ad wording held in
 * RegionResources. It is parcelled as an element of that config's typed array.
 */
package com.zentevia.asiaplay.cloud.model.appconfigmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FirstMediaConfigPromotionInfo implements Parcelable {
    @SerializedName("planId")
    public String planId;
    @SerializedName("adWording")
    public RegionResources adWording;

    public FirstMediaConfigPromotionInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.planId);
        // adWording is written as a full Parcelable with its class name, so readParcelable can
        // find the RegionResources creator. A null value is written and read back as null.
        dest.writeParcelable(this.adWording, flags);
    }

    public FirstMediaConfigPromotionInfo(Parcel in) {
        this.planId = in.readString();
        // Uses the RegionResources class loader to resolve that creator.
        this.adWording = in.readParcelable(RegionResources.class.getClassLoader());
    }

    public static final Creator<FirstMediaConfigPromotionInfo> CREATOR = new Creator<FirstMediaConfigPromotionInfo>() {
        @Override
        public FirstMediaConfigPromotionInfo createFromParcel(Parcel in) {
            return new FirstMediaConfigPromotionInfo(in);
        }

        @Override
        public FirstMediaConfigPromotionInfo[] newArray(int size) {
            return new FirstMediaConfigPromotionInfo[size];
        }
    };
}

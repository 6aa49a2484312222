/*
 * App configuration block with an array of promotion entries and a tvod packs support flag. Gson
 * fills it, and it is passed between components as a Parcel.
 */
package com.zentevia.asiaplay.cloud.model.appconfigmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FirstMediaConfig implements Parcelable {
    @SerializedName("promotionInfos")
    public FirstMediaConfigPromotionInfo[] promotionInfos;
    @SerializedName("tvodPacksSupport")
    public boolean tvodPacksSupport;

    public FirstMediaConfig() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedArray writes the length and then each element's own fields, so the reader must
        // use the matching CREATOR. A null array is recorded as length -1.
        dest.writeTypedArray(this.promotionInfos, flags);
        dest.writeByte(this.tvodPacksSupport ? (byte) 1 : (byte) 0);
    }

    public FirstMediaConfig(Parcel in) {
        this.promotionInfos = in.createTypedArray(FirstMediaConfigPromotionInfo.CREATOR);
        this.tvodPacksSupport = in.readByte() != 0;
    }

    public static final Creator<FirstMediaConfig> CREATOR = new Creator<FirstMediaConfig>() {
        @Override
        public FirstMediaConfig createFromParcel(Parcel in) {
            return new FirstMediaConfig(in);
        }

        @Override
        public FirstMediaConfig[] newArray(int size) {
            return new FirstMediaConfig[size];
        }
    };
}

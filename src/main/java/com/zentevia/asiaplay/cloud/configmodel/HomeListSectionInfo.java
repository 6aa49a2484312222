/*
 * Holds a section's key and path, which Gson reads from JSON under the @SerializedName names and
 * which travel through Parcels via writeToParcel and the Parcel constructor.
 */
package com.zentevia.asiaplay.cloud.configmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeListSectionInfo implements Parcelable {
    @Expose
    @SerializedName("key")
    public String key;
    @Expose
    @SerializedName("path")
    public String path;

    public HomeListSectionInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // key must be written before path because the Parcel constructor reads them back in that
        // order; Parcel strings can carry null, so an unset key comes back as null.
        dest.writeString(this.key);
        dest.writeString(this.path);
    }

    public HomeListSectionInfo(Parcel in) {
        this.key = in.readString();
        this.path = in.readString();
    }

    public static final Creator<HomeListSectionInfo> CREATOR = new Creator<HomeListSectionInfo>() {
        @Override
        public HomeListSectionInfo createFromParcel(Parcel in) {
            return new HomeListSectionInfo(in);
        }

        @Override
        public HomeListSectionInfo[] newArray(int size) {
            return new HomeListSectionInfo[size];
        }
    };
}

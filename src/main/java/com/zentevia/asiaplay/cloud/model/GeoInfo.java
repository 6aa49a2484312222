/*
 * Holds an ISO country code, a country name and a public IP, and carries them across a Parcel.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GeoInfo implements Parcelable {
    public String isoCode;
    public String countryName;
    public String publicIp;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these three strings back in this same order, so any
        // reordering here must be mirrored there.
        dest.writeString(this.isoCode);
        dest.writeString(this.countryName);
        dest.writeString(this.publicIp);
    }

    public GeoInfo(Parcel in) {
        this.isoCode = in.readString();
        this.countryName = in.readString();
        this.publicIp = in.readString();
    }

    public static final Parcelable.Creator<GeoInfo> CREATOR = new Parcelable.Creator<GeoInfo>() {
        public GeoInfo createFromParcel(Parcel source) {
            return new GeoInfo(source);
        }

        public GeoInfo[] newArray(int size) {
            return new GeoInfo[size];
        }
    };
}

/*
 * Holds a country code, country name and public IP address, built by Gson from a JSON object or
 * from a Parcel, and written back to a Parcel in the same three-field order.
 */
package com.zentevia.asiaplay.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.json.JSONObject;

public class GeoInfo implements Parcelable{

    public String isoCode;
    public String countryName;
    public String publicIp;

    /**
     * Turns the JSONObject back into text and lets Gson map keys that match the field names;
     * absent keys leave the field null.
     */
    public static GeoInfo getInstanceFromJson(JSONObject jsonObject) {
        Gson g = new Gson();
        return g.fromJson(jsonObject.toString(), GeoInfo.class);
    }

    public GeoInfo(Parcel in) {
        isoCode = in.readString();
        countryName = in.readString();
        publicIp = in.readString();
    }

    public static final Creator<GeoInfo> CREATOR = new Creator<GeoInfo>() {
        @Override
        public GeoInfo createFromParcel(Parcel in) {
            return new GeoInfo(in);
        }

        @Override
        public GeoInfo[] newArray(int size) {
            return new GeoInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(isoCode);
        dest.writeString(countryName);
        dest.writeString(publicIp);
    }
}

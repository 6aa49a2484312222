/*
 * Describes one ad: its type, taken from JSON key "type", and a map of AdItemInfo entries keyed by
 * language tag such as "en" or "zh-TW". The map carries no Gson annotations. It is parcelled with
 * writeMap, then rebuilt into a new HashMap by the Parcel constructor.
 */
package com.zentevia.asiaplay.tv.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Class describes the ad item.
 */
public class AdItem implements Parcelable {

    @Expose
    @SerializedName("type")
    public String adType;

    public HashMap<String, AdItemInfo> infos;

    public AdItem(Parcel in) {
        adType = in.readString();
        // readMap fills the given map, so it must exist before reading
        infos = new HashMap<>();
        // The AdItemInfo class loader lets readMap find AdItemInfo.CREATOR for each map value.
        in.readMap(infos, AdItemInfo.class.getClassLoader());
    }

    @Override
    public String toString() {
        // A missing key prints as null, e.g. "type = video, en = {null}, zh-TW = {...}".
        return "type = " + adType + ", en = {" + String.valueOf(infos.get("en")) + "}, zh-TW = {" + String.valueOf(infos.get("zh-TW")) + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adType);
        dest.writeMap(infos);
    }

    public static final Parcelable.Creator<AdItem> CREATOR = new Parcelable.Creator<AdItem>() {

        @Override
        public AdItem createFromParcel(Parcel source) {
            return new AdItem(source);
        }

        @Override
        public AdItem[] newArray(int size) {
            return new AdItem[size];
        }
    };
}

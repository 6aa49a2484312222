/*
 * Holds the details of one ad entry: title, file, key, link, data type and person name, six
 * strings mapped by Gson from the matching JSON keys. AdItem stores these in its per-key map. Each
 * one is parcelled as six strings written and read in the same order.
 */
package com.zentevia.asiaplay.tv.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Class describes Ad item info.
 */
public class AdItemInfo implements Parcelable {
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("file")
    @Expose
    public String file;
    @SerializedName("key")
    @Expose
    public String key;
    @SerializedName("link")
    @Expose
    public String link;
    @SerializedName("dataType")
    @Expose
    public String dataType;
    @SerializedName("personName")
    @Expose
    public String personName;

    public AdItemInfo() {}

    /**
     * Reads title, file, key, link, dataType, personName, the order of writeToParcel; a null
     * string is written as a -1 length and read back as null.
     */
    public AdItemInfo(Parcel in) {
        title = in.readString();
        file = in.readString();
        key = in.readString();
        link = in.readString();
        dataType = in.readString();
        personName = in.readString();
    }

    @Override
    public String toString() {
        // personName is left out of this text.
        return "title = " + title + ", file = " + file + ", key = " + key + ", link = " + link + ", dataType = " + dataType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(file);
        dest.writeString(key);
        dest.writeString(link);
        dest.writeString(dataType);
        dest.writeString(personName);
    }

    public static final Parcelable.Creator<AdItemInfo> CREATOR = new Parcelable.Creator<AdItemInfo>() {

        @Override
        public AdItemInfo createFromParcel(Parcel source) {
            return new AdItemInfo(source);
        }

        @Override
        public AdItemInfo[] newArray(int size) {
            return new AdItemInfo[size];
        }
    };
}

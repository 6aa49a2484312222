/*
 * Holds one name in three languages, keyed in JSON as "en", "zh-TW" and "in-ID" and mapped by Gson
 * onto fields whose Java names drop the hyphen. GenreDetail and GenreSummary embed it and write it
 * through writeValue, which uses the Parcelable form here. The Parcel constructor reads the three
 * values in the order writeToParcel writes them.
 */
package com.zentevia.asiaplay.tv.model.genre;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GenreName implements Serializable, Parcelable {

    public final static long serialVersionUID = 5305803461025549337L;
    @Expose
    @SerializedName("en")
    public String en;
    @Expose
    @SerializedName("zh-TW")
    public String zhTW;
    @Expose
    @SerializedName("in-ID")
    public String inID;

    public GenreName(Parcel in) {
        // Order en, zhTW, inID must match writeToParcel; each value carries a type tag, so a
        // missing translation round-trips as null.
        this.en = ((String) in.readValue((String.class.getClassLoader())));
        this.zhTW = ((String) in.readValue((String.class.getClassLoader())));
        this.inID = ((String) in.readValue((String.class.getClassLoader())));
    }

    public GenreName() {
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getZhTW() {
        return zhTW;
    }

    public void setZhTW(String zhTW) {
        this.zhTW = zhTW;
    }

    public String getInID() {
        return inID;
    }

    public void setInID(String inID) {
        this.inID = inID;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(en);
        dest.writeValue(zhTW);
        dest.writeValue(inID);
    }

    public static final Creator<GenreName> CREATOR = new Creator<GenreName>() {
        public GenreName createFromParcel(Parcel in) {
            return new GenreName(in);
        }

        public GenreName[] newArray(int size) {
            return (new GenreName[size]);
        }

    };
}

/*
 * Holds a title and a subtitle string and passes them through a Parcel. The Parcel constructor
 * must read title before subTitle, the order writeToParcel uses, or the two values swap.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PricePlanTitle implements Parcelable {
    @SerializedName("title")
    public String title;
    @SerializedName("subTitle")
    public String subTitle;

    public PricePlanTitle() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either string may be null, since writeString and readString carry null through
        // unchanged.
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
    }

    public PricePlanTitle(Parcel in) {
        this.title = in.readString();
        this.subTitle = in.readString();
    }

    public static final Creator<PricePlanTitle> CREATOR = new Creator<PricePlanTitle>() {
        @Override
        public PricePlanTitle createFromParcel(Parcel in) {
            return new PricePlanTitle(in);
        }

        @Override
        public PricePlanTitle[] newArray(int size) {
            return new PricePlanTitle[size];
        }
    };
}

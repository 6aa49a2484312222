/*
 * A Parcelable config model that carries no fields, so parceling round-trips an empty object.
 */
package com.zentevia.asiaplay.cloud.configmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeListConfigItemSubtitle implements Parcelable {
    public HomeListConfigItemSubtitle() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, so the Parcel constructor must read nothing; a field added later must be
     * written here and read there in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public HomeListConfigItemSubtitle(Parcel in) {
    }

    /**
     * Lets Android rebuild the object from a Parcel.
     */
    public static final Creator<HomeListConfigItemSubtitle> CREATOR = new Creator<HomeListConfigItemSubtitle>() {
        @Override
        public HomeListConfigItemSubtitle createFromParcel(Parcel in) {
            return new HomeListConfigItemSubtitle(in);
        }

        @Override
        public HomeListConfigItemSubtitle[] newArray(int size) {
            return new HomeListConfigItemSubtitle[size];
        }
    };
}

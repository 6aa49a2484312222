/*
 * A Parcelable config model with no fields; parceling writes and reads nothing and rebuilds an
 * empty object.
 */
package com.zentevia.asiaplay.cloud.configmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeListConfigItemTitle implements Parcelable {
    public HomeListConfigItemTitle() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Reads nothing, matching writeToParcel; a field added later must be read here in the order it
     * is written.
     */
    public HomeListConfigItemTitle(Parcel in) {
    }

    public static final Creator<HomeListConfigItemTitle> CREATOR = new Creator<HomeListConfigItemTitle>() {
        @Override
        public HomeListConfigItemTitle createFromParcel(Parcel in) {
            return new HomeListConfigItemTitle(in);
        }

        @Override
        public HomeListConfigItemTitle[] newArray(int size) {
            return new HomeListConfigItemTitle[size];
        }
    };
}

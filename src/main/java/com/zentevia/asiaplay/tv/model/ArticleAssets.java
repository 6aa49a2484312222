/*
 * Wraps a single key-visual URL for an article so it can be nested inside an Article's Parcel.
 */
package com.zentevia.asiaplay.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleAssets implements Parcelable {
    public String keyVisualUrl;

    public ArticleAssets() {
    }

    /**
     * Reads the single string written by writeToParcel; adding fields means changing both in the
     * same order.
     */
    public ArticleAssets(Parcel in) {
        keyVisualUrl = in.readString();
    }

    public static final Creator<ArticleAssets> CREATOR = new Creator<ArticleAssets>() {
        @Override
        public ArticleAssets createFromParcel(Parcel in) {
            return new ArticleAssets(in);
        }

        @Override
        public ArticleAssets[] newArray(int size) {
            return new ArticleAssets[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(keyVisualUrl);
    }
}

/*
 * Carries an article's key visual URL and parcels it as one string, written by writeToParcel and
 * read back by the Parcel constructor that the Creator calls.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleAssets implements Parcelable {
    public String keyVisualUrl;

    /**
     * The no-argument constructor leaves keyVisualUrl null until it is assigned directly.
     */
    public ArticleAssets() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(keyVisualUrl);
    }

    public static final Parcelable.Creator<ArticleAssets> CREATOR
            = new Parcelable.Creator<ArticleAssets>() {
        public ArticleAssets createFromParcel(Parcel in) {
            return new ArticleAssets(in);
        }

        public ArticleAssets[] newArray(int size) {
            return new ArticleAssets[size];
        }
    };

    public ArticleAssets(Parcel in) {
        keyVisualUrl = in.readString();
    }
}

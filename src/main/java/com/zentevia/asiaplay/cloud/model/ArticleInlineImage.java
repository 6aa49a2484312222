/*
 * Wraps one image path and parcels it as a single string; the Creator builds instances only
 * through the Parcel constructor, which reads that string back.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleInlineImage implements Parcelable {
    public String path;

    /**
     * The only constructor here; it reads the one string that writeToParcel wrote.
     */
    public ArticleInlineImage(Parcel parcel) {
        path = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(path);
    }

    public static final Parcelable.Creator<ArticleInlineImage> CREATOR
            = new Parcelable.Creator<ArticleInlineImage>() {
        public ArticleInlineImage createFromParcel(Parcel in) {
            return new ArticleInlineImage(in);
        }

        public ArticleInlineImage[] newArray(int size) {
            return new ArticleInlineImage[size];
        }
    };

}

/*
 * Parcelable type with no state: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so any instance goes through a parcel and comes back as an empty object.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleRelated implements Parcelable {
    public ArticleRelated() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public ArticleRelated(Parcel in) {
    }

    /**
     * Each instance rebuilt here matches one made by the no-argument constructor.
     */
    public static final Creator<ArticleRelated> CREATOR = new Creator<ArticleRelated>() {
        @Override
        public ArticleRelated createFromParcel(Parcel in) {
            return new ArticleRelated(in);
        }

        @Override
        public ArticleRelated[] newArray(int size) {
            return new ArticleRelated[size];
        }
    };
}

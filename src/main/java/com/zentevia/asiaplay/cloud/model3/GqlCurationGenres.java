/*
 * Wraps the list of genres found under the JSON key "main" so the whole list can be parceled as
 * one object.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GqlCurationGenres implements Parcelable {

    @SerializedName("main")
    public List<GqlCurationGenre> main;

    public GqlCurationGenres(Parcel in) {
        // Yields null rather than an empty list when the written list was null, because
        // writeTypedList stores a -1 length for null; an empty list comes back empty.
        main = in.createTypedArrayList(GqlCurationGenre.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(main);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GqlCurationGenres> CREATOR = new Creator<GqlCurationGenres>() {
        @Override
        public GqlCurationGenres createFromParcel(Parcel in) {
            return new GqlCurationGenres(in);
        }

        @Override
        public GqlCurationGenres[] newArray(int size) {
            return new GqlCurationGenres[size];
        }
    };
}

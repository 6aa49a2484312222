/*
 * Holds a genre id and display name with an optional list of nested genres and a selection flag,
 * and moves it between Android components as a Parcel whose fields are written and read in one
 * fixed order.
 */
package com.zentevia.asiaplay.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class Genre implements Parcelable, Serializable {

    public String genreId;
    public String genreName;
    public ArrayList<Genre> subGenres;
    public boolean isSelected = false;

    public Genre(String genreId, String genreName) {
        this.genreId = genreId;
        this.genreName = genreName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(genreId);
        dest.writeString(genreName);
        // A null subGenres list is written as a length of -1 and comes back as null from
        // createTypedArrayList; a non-null list is rebuilt element by element through CREATOR,
        // recursing into nested genres.
        dest.writeTypedList(subGenres);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    public Genre(Parcel in) {
        genreId = in.readString();
        genreName = in.readString();
        subGenres = in.createTypedArrayList(CREATOR);
        isSelected = in.readByte() != 0;
    }

    public static final Creator<Genre> CREATOR = new Creator<Genre>() {
        @Override
        public Genre createFromParcel(Parcel in) {
            return new Genre(in);
        }

        @Override
        public Genre[] newArray(int size) {
            return new Genre[size];
        }
    };

}

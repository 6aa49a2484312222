/*
 * Groups up to seven poster images of different sizes and roles, each a Poster holding only a
 * photo URL string. Gson fills the fields by JSON key, while the Parcel code writes and reads them
 * in alphabetical order by field name rather than declaration order, and the two methods must keep
 * that same order. Each Poster goes through writeParcelable, so any size left null by the JSON
 * stays null after unparceling.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GqlPosters implements Parcelable {

    @SerializedName("small")
    public Poster small;
    @SerializedName("medium")
    public Poster medium;
    @SerializedName("extraLarge")
    public Poster extraLarge;
    @SerializedName("large")
    public Poster large;
    @SerializedName("thumbnail")
    public Poster thumbnail;
    @SerializedName("keyVisual")
    public Poster keyVisual;

    @SerializedName("homeKeyVisual")
    public Poster homeKeyVisual;

    /**
     * Order here is extraLarge, homeKeyVisual, keyVisual, large, medium, small, thumbnail,
     * mirroring writeToParcel exactly; swapping two lines in only one method would assign one
     * size's URL to another without any error, since all are Posters.
     */
    public GqlPosters(Parcel in) {
        extraLarge = in.readParcelable(Poster.class.getClassLoader());
        homeKeyVisual = in.readParcelable(Poster.class.getClassLoader());
        keyVisual = in.readParcelable(Poster.class.getClassLoader());
        large = in.readParcelable(Poster.class.getClassLoader());
        medium = in.readParcelable(Poster.class.getClassLoader());
        small = in.readParcelable(Poster.class.getClassLoader());
        thumbnail = in.readParcelable(Poster.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(extraLarge, flags);
        dest.writeParcelable(homeKeyVisual, flags);
        dest.writeParcelable(keyVisual, flags);
        dest.writeParcelable(large, flags);
        dest.writeParcelable(medium, flags);
        dest.writeParcelable(small, flags);
        dest.writeParcelable(thumbnail, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GqlPosters> CREATOR = new Creator<GqlPosters>() {
        @Override
        public GqlPosters createFromParcel(Parcel in) {
            return new GqlPosters(in);
        }

        @Override
        public GqlPosters[] newArray(int size) {
            return new GqlPosters[size];
        }
    };


    /**
     * A single image reference; its whole parceled form is one string.
     */
    public static class Poster implements Parcelable {

        @SerializedName("photoUrl")
        public String photoUrl;

        public Poster(Parcel in) {
            // A null URL written by writeString reads back as null.
            photoUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(photoUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Poster> CREATOR = new Creator<Poster>() {
            @Override
            public Poster createFromParcel(Parcel in) {
                return new Poster(in);
            }

            @Override
            public Poster[] newArray(int size) {
                return new Poster[size];
            }
        };
    }

}

/*
 * Carries two Genre lists, read from the JSON keys "Main" and "Sub", and moves them between
 * Android components through a Parcel. writeToParcel writes mainGenre and then subGenre, and the
 * Parcel constructor reads them back in that same order, so the two must change together.
 */
package com.zentevia.asiaplay.cloud.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentevia.asiaplay.cloud.model.Genre;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FamousPickList implements Parcelable {

    /**
     * Main
     * Sub
     */
    @Expose
    @SerializedName("Main")
    public List<Genre> mainGenre;
    @Expose
    @SerializedName("Sub")
    public List<Genre> subGenre;


    public FamousPickList(Parcel in) {
        // createTypedArrayList returns null when writeTypedList was given a null list, so a
        // missing list stays null after a round trip.
        this.mainGenre = in.createTypedArrayList(Genre.CREATOR);
        this.subGenre = in.createTypedArrayList(Genre.CREATOR);
    }

    public static final Creator<FamousPickList> CREATOR = new Creator<FamousPickList>() {
        @Override
        public FamousPickList createFromParcel(Parcel in) {
            return new FamousPickList(in);
        }

        @Override
        public FamousPickList[] newArray(int size) {
            return new FamousPickList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeTypedList(this.mainGenre);
        dest.writeTypedList(this.subGenre);
    }
}

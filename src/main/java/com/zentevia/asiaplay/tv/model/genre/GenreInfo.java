/*
 * Groups a genre response into a list of GenreDetail entries under JSON key "a" and a list of
 * GenreSummary entries under key "b", both parsed by Gson. For Parcel transport the two lists are
 * written in order with writeList and read back into fresh lists, each element using its own
 * class's Parcelable code.
 */
package com.zentevia.asiaplay.tv.model.genre;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GenreInfo implements Serializable, Parcelable {

    public final static long serialVersionUID = 8268230217477843309L;
    @Expose
    @SerializedName("a")
    public List<GenreDetail> genreDetails = null;
    @Expose
    @SerializedName("b")
    public List<GenreSummary> genreSummaries = null;

    public GenreInfo(Parcel in) {
        // readList fills the given list, so it must exist before reading
        this.genreDetails = new ArrayList<>();
        // GenreDetail's class loader is needed to find its CREATOR for each element.
        in.readList(this.genreDetails, (GenreDetail.class.getClassLoader()));
        this.genreSummaries = new ArrayList<>();
        in.readList(this.genreSummaries, (GenreSummary.class.getClassLoader()));
    }

    public GenreInfo() {
    }

    public List<GenreDetail> getGenreDetails() {
        return genreDetails;
    }

    public void setGenreDetails(List<GenreDetail> genreDetails) {
        this.genreDetails = genreDetails;
    }

    public List<GenreSummary> getGenreSummaries() {
        return genreSummaries;
    }

    public void setGenreSummaries(List<GenreSummary> genreSummaries) {
        this.genreSummaries = genreSummaries;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores a null list as length -1, which readList leaves unfilled, so a null
        // list comes back as an empty one.
        dest.writeList(genreDetails);
        dest.writeList(genreSummaries);
    }

    public static final Creator<GenreInfo> CREATOR = new Creator<GenreInfo>() {
        public GenreInfo createFromParcel(Parcel in) {
            return new GenreInfo(in);
        }

        public GenreInfo[] newArray(int size) {
            return (new GenreInfo[size]);
        }

    };
}

/*
 * Short form of a genre: id, localized GenreName and path, the same keys GenreDetail uses minus
 * its image URLs, filled by Gson. Like GenreDetail it is both Serializable and Parcelable, writing
 * three tagged values with writeValue and reading them back in the same order. GenreInfo carries a
 * list of these.
 */
package com.zentevia.asiaplay.tv.model.genre;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GenreSummary implements Serializable, Parcelable {

    public final static long serialVersionUID = 2570329316965395112L;
    @Expose
    @SerializedName("genreId")
    public String genreId;
    @Expose
    @SerializedName("genreName")
    public GenreName genreName;
    @Expose
    @SerializedName("path")
    public String path;

    public GenreSummary(Parcel in) {
        this.genreId = ((String) in.readValue((String.class.getClassLoader())));
        // The class loader lets readValue locate GenreName.CREATOR; a null name was written with a
        // null tag and reads back as null.
        this.genreName = ((GenreName) in.readValue((GenreName.class.getClassLoader())));
        this.path = ((String) in.readValue((String.class.getClassLoader())));
    }

    public GenreSummary() {
    }

    public String getGenreId() {
        return genreId;
    }

    public void setGenreId(String genreId) {
        this.genreId = genreId;
    }

    public GenreName getGenreName() {
        return genreName;
    }

    public void setGenreName(GenreName genreName) {
        this.genreName = genreName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(genreId);
        dest.writeValue(genreName);
        dest.writeValue(path);
    }

    public static final Creator<GenreSummary> CREATOR = new Creator<GenreSummary>() {

        public GenreSummary createFromParcel(Parcel in) {
            return new GenreSummary(in);
        }

        public GenreSummary[] newArray(int size) {
            return (new GenreSummary[size]);
        }

    };
}

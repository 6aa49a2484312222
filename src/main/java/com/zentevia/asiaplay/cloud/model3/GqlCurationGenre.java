/*
 * Holds one genre entry with an id, a title object, a poster set, a path and arguments, filled by
 * Gson from JSON and copied through a Parcel. The nested title and posters go through
 * writeParcelable, which records their class name, so readParcelable needs their class loaders to
 * rebuild them; the arguments list relies on its element type's CREATOR instead.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GqlCurationGenre implements Parcelable {

    @SerializedName("id")
    public String             id;
    @SerializedName("title")
    public GqlResourceTitle   title;
    @SerializedName("posters")
    public GqlPosters         posters;
    @SerializedName("path")
    public String             path;
    @SerializedName("arguments")
    public List<GqlCuration.GqlCurationArgument> arguments;

    /**
     * Reads in the same order writeToParcel writes: id, title, posters, path, arguments; any
     * mismatch would misread every later field.
     */
    public GqlCurationGenre(Parcel in) {
        id = in.readString();
        title = in.readParcelable(GqlResourceTitle.class.getClassLoader());
        posters = in.readParcelable(GqlPosters.class.getClassLoader());
        path = in.readString();
        arguments = in.createTypedArrayList(GqlCuration.GqlCurationArgument.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(title, flags);
        dest.writeParcelable(posters, flags);
        dest.writeString(path);
        dest.writeTypedList(arguments);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GqlCurationGenre> CREATOR = new Creator<GqlCurationGenre>() {
        @Override
        public GqlCurationGenre createFromParcel(Parcel in) {
            return new GqlCurationGenre(in);
        }

        @Override
        public GqlCurationGenre[] newArray(int size) {
            return new GqlCurationGenre[size];
        }
    };
}

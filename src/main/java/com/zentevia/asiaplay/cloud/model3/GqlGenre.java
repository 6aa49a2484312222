/*
 * Holds a genre as a tree: an id, a title object, a description and child genres of the same type,
 * filled by Gson from nested JSON and parcelled recursively.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GqlGenre implements Parcelable {
    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public GqlResourceTitle title;
    @SerializedName("description")
    public String description;
    @SerializedName("children")
    public List<GqlGenre> children;

    public GqlGenre() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeParcelable(this.title, flags);
        dest.writeString(this.description);
        // Each child's writeToParcel runs here and writes its own children in turn, so a genre and
        // all its descendants go into one Parcel depth first, and GqlGenre.CREATOR rebuilds them
        // in the same order.
        dest.writeTypedList(this.children);
    }

    public GqlGenre(Parcel in) {
        this.id = in.readString();
        this.title = in.readParcelable(GqlResourceTitle.class.getClassLoader());
        this.description = in.readString();
        this.children = in.createTypedArrayList(GqlGenre.CREATOR);
    }

    public static final Creator<GqlGenre> CREATOR = new Creator<GqlGenre>() {
        @Override
        public GqlGenre createFromParcel(Parcel in) {
            return new GqlGenre(in);
        }

        @Override
        public GqlGenre[] newArray(int size) {
            return new GqlGenre[size];
        }
    };
}

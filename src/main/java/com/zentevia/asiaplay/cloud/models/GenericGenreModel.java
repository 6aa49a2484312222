/*
 * Describes a genre as a tree in which each node has its identity and text fields and a list of
 * child genres of the same type. Parcelling recurses through the tree: writeTypedList calls every
 * child's writeToParcel, and the Parcel constructor rebuilds the children through this same
 * CREATOR, so one parcel holds the whole subtree.
 */
package com.zentevia.asiaplay.cloud.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GenericGenreModel implements Parcelable, Cloneable {
    public String id;
    public String title;
    public String titleEng;
    public String description;
    public List<GenericGenreModel> children;

    public GenericGenreModel() {
    }

    /**
     * A shallow copy: the children list is new but holds the same child models.
     */
    @Override
    public GenericGenreModel clone() throws CloneNotSupportedException {
        GenericGenreModel copy = (GenericGenreModel) super.clone();
        // A null children list stays null on the copy.
        if (this.children != null) {
            copy.children = new ArrayList<>(this.children);
        }
        return copy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.titleEng);
        dest.writeString(this.description);
        // A null children list is written as a null marker and read back as null, not empty, so a
        // leaf may carry either null or an empty list.
        dest.writeTypedList(this.children);
    }

    public GenericGenreModel(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.titleEng = in.readString();
        this.description = in.readString();
        this.children = in.createTypedArrayList(GenericGenreModel.CREATOR);
    }

    public static final Creator<GenericGenreModel> CREATOR = new Creator<GenericGenreModel>() {
        @Override
        public GenericGenreModel createFromParcel(Parcel in) {
            return new GenericGenreModel(in);
        }

        @Override
        public GenericGenreModel[] newArray(int size) {
            return new GenericGenreModel[size];
        }
    };
}

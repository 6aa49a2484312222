/*
 * Wraps a list of curation genre entries so they can be parcelled. Each entry has an id, two
 * titles, a poster set, a path and a list of name/value arguments. The outer class parcels only
 * mainList and hands each element to GenericCurationGenreModel's own writeToParcel and CREATOR.
 * The argument element type is GenericCurationModel.GenericCurationArgumentModel, so curations and
 * genres share one argument type.
 */
package com.zentevia.asiaplay.cloud.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GenericCurationGenresModel implements Parcelable {

    public List<GenericCurationGenreModel> mainList;

    public GenericCurationGenresModel() {
    }

    public static class GenericCurationGenreModel implements Parcelable {

        public String id;
        public String title;
        public String titleEng;
        public GenericPostersModel posterList;
        public String path;
        public List<GenericCurationModel.GenericCurationArgumentModel> argumentList;

        public GenericCurationGenreModel() {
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
            // writeParcelable records the object's class name ahead of its data, so readParcelable
            // can recreate it. A null posterList is read back as null.
            dest.writeParcelable(this.posterList, flags);
            dest.writeString(this.path);
            dest.writeTypedList(this.argumentList);
        }

        public GenericCurationGenreModel(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.titleEng = in.readString();
            // The class loader of GenericPostersModel is supplied so the class name stored by
            // writeParcelable can be resolved when reading.
            this.posterList = in.readParcelable(GenericPostersModel.class.getClassLoader());
            this.path = in.readString();
            // Reuses the argument CREATOR from GenericCurationModel, matching the writeTypedList
            // call above.
            this.argumentList = in.createTypedArrayList(GenericCurationModel.GenericCurationArgumentModel.CREATOR);
        }

        public static final Creator<GenericCurationGenreModel> CREATOR = new Creator<GenericCurationGenreModel>() {
            @Override
            public GenericCurationGenreModel createFromParcel(Parcel source) {
                return new GenericCurationGenreModel(source);
            }

            @Override
            public GenericCurationGenreModel[] newArray(int size) {
                return new GenericCurationGenreModel[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.mainList);
    }

    public GenericCurationGenresModel(Parcel in) {
        // Rebuilds every entry with GenericCurationGenreModel.CREATOR. A null mainList that was
        // written comes back as null.
        this.mainList = in.createTypedArrayList(GenericCurationGenreModel.CREATOR);
    }

    public static final Parcelable.Creator<GenericCurationGenresModel> CREATOR = new Parcelable.Creator<GenericCurationGenresModel>() {
        @Override
        public GenericCurationGenresModel createFromParcel(Parcel source) {
            return new GenericCurationGenresModel(source);
        }

        @Override
        public GenericCurationGenresModel[] newArray(int size) {
            return new GenericCurationGenresModel[size];
        }
    };
}

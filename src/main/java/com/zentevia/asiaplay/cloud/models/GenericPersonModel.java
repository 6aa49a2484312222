/*
 * Holds a person's id, name, photo URL and type as strings and passes them through a Parcel. The
 * Parcel constructor reads the four strings in the order writeToParcel writes them. Because all
 * four are strings, a mismatch raises no error and instead silently puts one value into another
 * field.
 */
package com.zentevia.asiaplay.cloud.models;

import android.os.Parcel;
import android.os.Parcelable;

public class GenericPersonModel implements Parcelable {
    public String id;
    public String name;
    public String photoUrl;
    public String type;

    public GenericPersonModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.photoUrl);
        dest.writeString(this.type);
    }

    public GenericPersonModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.photoUrl = in.readString();
        this.type = in.readString();
    }

    public static final Creator<GenericPersonModel> CREATOR = new Creator<GenericPersonModel>() {
        @Override
        public GenericPersonModel createFromParcel(Parcel in) {
            return new GenericPersonModel(in);
        }

        @Override
        public GenericPersonModel[] newArray(int size) {
            return new GenericPersonModel[size];
        }
    };
}

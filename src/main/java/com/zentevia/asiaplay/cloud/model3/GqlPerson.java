/*
 * Holds a person's id, name and photo URL as strings from GraphQL JSON. They are parcelled in that
 * same order so the Parcel constructor reads each back into the right field, and null strings come
 * back as null.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GqlPerson implements Parcelable {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("photoUrl")
    public String photoUrl;

    public GqlPerson() {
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
    }

    public GqlPerson(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.photoUrl = in.readString();
    }

    public static final Creator<GqlPerson> CREATOR = new Creator<GqlPerson>() {
        @Override
        public GqlPerson createFromParcel(Parcel in) {
            return new GqlPerson(in);
        }

        @Override
        public GqlPerson[] newArray(int size) {
            return new GqlPerson[size];
        }
    };
}

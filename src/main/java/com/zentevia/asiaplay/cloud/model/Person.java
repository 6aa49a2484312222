/*
 * One credited person with id, name, actor name and photo URL, filled by Gson through the
 * @SerializedName keys and parcelled as four strings. Award keeps a list of these and parcels it
 * through CREATOR, so this class's write and read order is part of Award's parcel layout too.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Person implements Parcelable, Serializable {
    @SerializedName("personId")
    public String personId;
    @SerializedName("name")
    public String name;
    @SerializedName("actorName")
    public String actorName;
    @SerializedName("photoURL")
    public String photoURL;

    public Person() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.personId);
        dest.writeString(this.name);
        dest.writeString(this.actorName);
        dest.writeString(this.photoURL);
    }

    /**
     * Reads the four strings in the order writeToParcel wrote them; a field that was null when
     * written comes back as null.
     */
    public Person(Parcel in) {
        this.personId = in.readString();
        this.name = in.readString();
        this.actorName = in.readString();
        this.photoURL = in.readString();
    }

    public static final Creator<Person> CREATOR = new Creator<Person>() {
        @Override
        public Person createFromParcel(Parcel in) {
            return new Person(in);
        }

        @Override
        public Person[] newArray(int size) {
            return new Person[size];
        }
    };
}

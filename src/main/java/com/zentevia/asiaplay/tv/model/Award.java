/*
 * Holds one award entry for a video, with its year fields, names, language and a list of people,
 * and carries it through Parcels and Java serialization.
 */
package com.zentevia.asiaplay.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentevia.asiaplay.cloud.model.Person;

import java.io.Serializable;
import java.util.List;

public class Award implements Parcelable, Serializable {
    public String awardId;
    public String videoId;
    public String awardYear;
    public String year;
    public String awardName;
    public String itemName;
    public String language;
    public List<Person> person;

    public Award() {
    }

    /**
     * Strings are read in the same order writeToParcel writes them, with the person list last.
     */
    public Award(Parcel in) {
        awardId = in.readString();
        videoId = in.readString();
        awardYear = in.readString();
        year = in.readString();
        awardName = in.readString();
        itemName = in.readString();
        language = in.readString();
        // Rebuilds each Person with its CREATOR; a list written as null comes back as null rather
        // than empty.
        person = in.createTypedArrayList(Person.CREATOR);
    }

    public static final Creator<Award> CREATOR = new Creator<Award>() {
        @Override
        public Award createFromParcel(Parcel in) {
            return new Award(in);
        }

        @Override
        public Award[] newArray(int size) {
            return new Award[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(awardId);
        dest.writeString(videoId);
        dest.writeString(awardYear);
        dest.writeString(year);
        dest.writeString(awardName);
        dest.writeString(itemName);
        dest.writeString(language);
        // Must stay the last write to match the constructor's final read.
        dest.writeTypedList(person);
    }
}

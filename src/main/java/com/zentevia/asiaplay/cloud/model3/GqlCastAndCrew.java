/*
 * Groups the people credited on a title into directors, screenwriters, producers and cast, plus a
 * display type string, and parcels them in that order. isDirector checks by id whether a person
 * appears among the directors.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GqlCastAndCrew implements Parcelable {
    @SerializedName("displayType")
    public String displayType;
    @SerializedName("directors")
    public List<GqlPerson> directors;
    @SerializedName("screenwriters")
    public List<GqlPerson> screenWriters;
    @SerializedName("producers")
    public List<GqlPerson> producers;
    @SerializedName("cast")
    public List<GqlPerson> cast;

    public GqlCastAndCrew(Parcel in) {
        displayType = in.readString();
        directors = in.createTypedArrayList(GqlPerson.CREATOR);
        screenWriters = in.createTypedArrayList(GqlPerson.CREATOR);
        producers = in.createTypedArrayList(GqlPerson.CREATOR);
        cast = in.createTypedArrayList(GqlPerson.CREATOR);
    }

    public static final Creator<GqlCastAndCrew> CREATOR = new Creator<GqlCastAndCrew>() {
        @Override
        public GqlCastAndCrew createFromParcel(Parcel in) {
            return new GqlCastAndCrew(in);
        }

        @Override
        public GqlCastAndCrew[] newArray(int size) {
            return new GqlCastAndCrew[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares ids only and skips null entries and entries without an id. Example: directors with
     * ids A and B and a person with id B gives true. When directors is null, or person is null and
     * an entry with an id is reached, the NullPointerException is caught and the result is false.
     */
    public boolean isDirector(GqlPerson person) {
        try {
            for (int i = 0; i < directors.size(); i++) {
                if (directors.get(i) != null && directors.get(i).id != null && directors.get(i).id.equals(person.id)) {
                    return true;
                }
            }
        } catch (NullPointerException e) {
            return false;
        }
        return false;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(displayType);
        parcel.writeTypedList(directors);
        parcel.writeTypedList(screenWriters);
        parcel.writeTypedList(producers);
        parcel.writeTypedList(cast);
    }
}

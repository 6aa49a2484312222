/*
 * Keeps a display type string plus four person lists (directors, screenwriters, producers and
 * cast) and parcels them. Every list is written with writeTypedList and read back with
 * GenericPersonModel.CREATOR, so a null list round-trips as null. Writer and reader share one
 * fixed order, and that order differs from the order in which the fields are declared.
 */
package com.zentevia.asiaplay.cloud.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GenericCastAndCrewModel implements Parcelable {


    public String displayType;
    public List<GenericPersonModel> directors;
    public List<GenericPersonModel> screenwriters;
    public List<GenericPersonModel> cast;
    public List<GenericPersonModel> producers;

    public GenericCastAndCrewModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.displayType);
        dest.writeTypedList(this.directors);
        dest.writeTypedList(this.screenwriters);
        // producers is written before cast, unlike the field declarations. The constructor reads
        // in this written order, and the two must stay in step.
        dest.writeTypedList(this.producers);
        dest.writeTypedList(this.cast);
    }

    public GenericCastAndCrewModel(Parcel in) {
        this.displayType = in.readString();
        this.directors = in.createTypedArrayList(GenericPersonModel.CREATOR);
        this.screenwriters = in.createTypedArrayList(GenericPersonModel.CREATOR);
        // Must come before cast to match writeToParcel. Reading cast first would swap the two
        // lists, because both hold the same type.
        this.producers = in.createTypedArrayList(GenericPersonModel.CREATOR);
        this.cast = in.createTypedArrayList(GenericPersonModel.CREATOR);
    }

    public static final Parcelable.Creator<GenericCastAndCrewModel> CREATOR = new Parcelable.Creator<GenericCastAndCrewModel>() {
        @Override
        public GenericCastAndCrewModel createFromParcel(Parcel source) {
            return new GenericCastAndCrewModel(source);
        }

        @Override
        public GenericCastAndCrewModel[] newArray(int size) {
            return new GenericCastAndCrewModel[size];
        }
    };

}

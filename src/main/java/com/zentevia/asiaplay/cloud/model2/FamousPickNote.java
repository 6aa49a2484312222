/*
 * Holds a famous pick's name, description and note text as three strings, filled from JSON by Gson
 * and passed between components as a Parcelable. The Expose annotations matter only when the Gson
 * instance is built to skip fields that lack them; otherwise every field is read anyway.
 * writeToParcel and the Parcel constructor handle the three strings in the same order.
 */
package com.zentevia.asiaplay.cloud.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FamousPickNote implements Parcelable {
    @Expose
    @SerializedName("famousPickName")
    public String famousPickName;
    @Expose
    @SerializedName("famousPickDescription")
    public String famousPickDescription;
    @Expose
    @SerializedName("famousPickNote")
    public String famousPickNote;

    public FamousPickNote() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.famousPickName);
        dest.writeString(this.famousPickDescription);
        dest.writeString(this.famousPickNote);
    }

    public FamousPickNote(Parcel in) {
        this.famousPickName = in.readString();
        this.famousPickDescription = in.readString();
        this.famousPickNote = in.readString();
    }

    public static final Creator<FamousPickNote> CREATOR = new Creator<FamousPickNote>() {
        @Override
        public FamousPickNote createFromParcel(Parcel in) {
            return new FamousPickNote(in);
        }

        @Override
        public FamousPickNote[] newArray(int size) {
            return new FamousPickNote[size];
        }
    };
}

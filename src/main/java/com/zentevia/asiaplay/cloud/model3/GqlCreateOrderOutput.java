/*
 * Wraps the id returned for a newly created order; Gson reads it from JSON, and it passes between
 * components as a single string in a Parcel.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GqlCreateOrderOutput implements Parcelable {
    @SerializedName("id")
    public String id;


    /**
     * Reads the one string that writeToParcel writes.
     */
    public GqlCreateOrderOutput(Parcel in) {
        id = in.readString();
    }

    public static final Creator<GqlCreateOrderOutput> CREATOR = new Creator<GqlCreateOrderOutput>() {
        @Override
        public GqlCreateOrderOutput createFromParcel(Parcel in) {
            return new GqlCreateOrderOutput(in);
        }

        @Override
        public GqlCreateOrderOutput[] newArray(int size) {
            return new GqlCreateOrderOutput[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
    }
}

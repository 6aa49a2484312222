/*
 * Named score pair with both values kept as strings. Gson reads it from "name" and "score", and it
 * is passed between components as a two-string Parcel.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Score implements Parcelable {
    @SerializedName("name")
    public String name;
    @SerializedName("score")
    public String score;

    public Score() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.score);
    }

    /**
     * Reads name before score, the same order writeToParcel writes them. A numeric score stays a
     * string and is never parsed here.
     */
    public Score(Parcel in) {
        this.name = in.readString();
        this.score = in.readString();
    }

    public static final Creator<Score> CREATOR = new Creator<Score>() {
        @Override
        public Score createFromParcel(Parcel in) {
            return new Score(in);
        }

        @Override
        public Score[] newArray(int size) {
            return new Score[size];
        }
    };
}

/*
 * Holds a score with its URL and year and passes them through a Parcel, in that order on both
 * sides.
 */
package com.zentevia.asiaplay.cloud.models;

import android.os.Parcel;
import android.os.Parcelable;

public class GenericScoreModel implements Parcelable {
    public Double score;
    public String url;
    public int year;

    public GenericScoreModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // score is a boxed Double, so writeValue tags it with its type and readValue returns null
        // when it was null, which writeDouble could not carry. year is a primitive and holds 0
        // when unset.
        dest.writeValue(this.score);
        dest.writeString(this.url);
        dest.writeInt(this.year);
    }

    public GenericScoreModel(Parcel in) {
        this.score = (Double) in.readValue(Double.class.getClassLoader());
        this.url = in.readString();
        this.year = in.readInt();
    }

    public static final Creator<GenericScoreModel> CREATOR = new Creator<GenericScoreModel>() {
        @Override
        public GenericScoreModel createFromParcel(Parcel in) {
            return new GenericScoreModel(in);
        }

        @Override
        public GenericScoreModel[] newArray(int size) {
            return new GenericScoreModel[size];
        }
    };
}

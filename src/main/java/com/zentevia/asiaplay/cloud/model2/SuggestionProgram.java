/*
 * Holds a suggested program's id, title and type as strings, parsed from JSON by Gson and carried
 * between components as a Parcelable, with the three strings written in declaration order.
 */
package com.zentevia.asiaplay.cloud.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SuggestionProgram implements Parcelable {
    @SerializedName("programId")
    public String programId;
    @SerializedName("programTitle")
    public String programTitle;
    @SerializedName("programType")
    public String programType;

    public SuggestionProgram() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.programId);
        dest.writeString(this.programTitle);
        dest.writeString(this.programType);
    }

    /**
     * Reads the strings in the order writeToParcel wrote them: id, title, type. Because all three
     * are strings, swapping two reads would raise no error and would put each value in the wrong
     * field.
     */
    public SuggestionProgram(Parcel in) {
        this.programId = in.readString();
        this.programTitle = in.readString();
        this.programType = in.readString();
    }

    public static final Creator<SuggestionProgram> CREATOR = new Creator<SuggestionProgram>() {
        @Override
        public SuggestionProgram createFromParcel(Parcel in) {
            return new SuggestionProgram(in);
        }

        @Override
        public SuggestionProgram[] newArray(int size) {
            return new SuggestionProgram[size];
        }
    };
}

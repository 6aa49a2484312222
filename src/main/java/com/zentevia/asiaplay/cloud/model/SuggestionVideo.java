/*
 * Suggested video entry of id and title with public mutable fields, passed between components as a
 * two-string Parcel.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SuggestionVideo implements Parcelable {
    public String videoId;
    public String videoTitle;

    public SuggestionVideo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(videoId);
        parcel.writeString(videoTitle);
    }

    /**
     * Reads videoId and then videoTitle, matching writeToParcel. Both may be null, and Parcel
     * string calls carry null through unchanged.
     */
    public SuggestionVideo(Parcel in) {
        videoId = in.readString();
        videoTitle = in.readString();
    }

    public static final Creator<SuggestionVideo> CREATOR = new Creator<SuggestionVideo>() {
        @Override
        public SuggestionVideo createFromParcel(Parcel in) {
            return new SuggestionVideo(in);
        }

        @Override
        public SuggestionVideo[] newArray(int size) {
            return new SuggestionVideo[size];
        }
    };
}

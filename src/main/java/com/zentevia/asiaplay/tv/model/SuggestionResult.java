/*
 * Search-suggestion result that holds a person list and a video list. init() fills in missing
 * lists so isEmpty() is safe to call, and both lists are parceled as typed lists through the
 * CREATORs of SuggestionPerson and SuggestionVideo.
 */
package com.zentevia.asiaplay.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResult implements Parcelable {
    public List<SuggestionPerson> person;
    public List<SuggestionVideo> video;

    public SuggestionResult() {

    }

    /**
     * Replaces only null lists with empty ones and keeps any existing content; it returns this so
     * the call can be chained.
     */
    public SuggestionResult init() {
        if (person == null) {
            person = new ArrayList<>();
        }
        if (video == null) {
            video = new ArrayList<>();
        }
        return this;
    }

    /**
     * True only when both lists are empty; if either list is null this throws
     * NullPointerException, so call init() first.
     */
    public boolean isEmpty() {
        return person.isEmpty() && video.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(person);
        parcel.writeTypedList(video);
    }

    public SuggestionResult(Parcel in) {
        // A list written as null reads back as null, so an unparceled result also needs init()
        // before isEmpty().
        person = in.createTypedArrayList(SuggestionPerson.CREATOR);
        video = in.createTypedArrayList(SuggestionVideo.CREATOR);
    }

    public static final Creator<SuggestionResult> CREATOR = new Creator<SuggestionResult>() {
        @Override
        public SuggestionResult createFromParcel(Parcel in) {
            return new SuggestionResult(in);
        }

        @Override
        public SuggestionResult[] newArray(int size) {
            return new SuggestionResult[size];
        }
    };
}

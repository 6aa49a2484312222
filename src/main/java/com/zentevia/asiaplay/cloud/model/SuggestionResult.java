/*
 * Groups suggested people and suggested videos. init() replaces missing lists with empty ones so
 * that isEmpty() can be called safely. Both lists travel through a Parcel, person first and then
 * video.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResult implements Parcelable {
    public List<SuggestionPerson> person;
    public List<SuggestionVideo> video;

    /**
     * Lists that are already present are kept as they are. The method returns this, so it can be
     * chained right after the object is built or parsed.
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

    public boolean isEmpty() {
        // Returns true only when both lists are empty. It dereferences both lists, so call init()
        // first whenever either one may be null.
        return person.isEmpty() && video.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a marker that createTypedArrayList turns back into null. A
        // list left uninitialized therefore stays null after the Parcel trip.
        dest.writeTypedList(this.person);
        dest.writeTypedList(this.video);
    }

    public SuggestionResult() {
    }

    public SuggestionResult(Parcel in) {
        this.person = in.createTypedArrayList(SuggestionPerson.CREATOR);
        this.video = in.createTypedArrayList(SuggestionVideo.CREATOR);
    }

    public static final Parcelable.Creator<SuggestionResult> CREATOR = new Parcelable.Creator<SuggestionResult>() {
        @Override
        public SuggestionResult createFromParcel(Parcel source) {
            return new SuggestionResult(source);
        }

        @Override
        public SuggestionResult[] newArray(int size) {
            return new SuggestionResult[size];
        }
    };
}

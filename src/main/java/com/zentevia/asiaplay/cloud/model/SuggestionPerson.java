/*
 * Suggested person entry holding name, id, actor name and image URL, passed between components as
 * four strings written and read in one fixed order.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SuggestionPerson implements Parcelable {
    public String personName;
    public String personId;
    public String actorName;
    public String imageUrl;

    public SuggestionPerson() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(personName);
        parcel.writeString(personId);
        parcel.writeString(actorName);
        parcel.writeString(imageUrl);
    }

    /**
     * Reads personName, personId, actorName and imageUrl in write order. Because all four are
     * strings, reordering one side would not fail but would swap values, for example putting a
     * name into the id.
     */
    public SuggestionPerson(Parcel in) {
        personName = in.readString();
        personId = in.readString();
        actorName = in.readString();
        imageUrl = in.readString();
    }

    public static final Creator<SuggestionPerson> CREATOR = new Creator<SuggestionPerson>() {
        @Override
        public SuggestionPerson createFromParcel(Parcel in) {
            return new SuggestionPerson(in);
        }

        @Override
        public SuggestionPerson[] newArray(int size) {
            return new SuggestionPerson[size];
        }
    };
}

/*
 * Mutable record of one preference entry that is passed between components as a Parcel. Fields are
 * written and read back in one fixed order, so writeToParcel and the Parcel constructor must
 * always change together.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Preference implements Parcelable {
    public String preferenceId;
    public String preferenceType;
    public String preferenceValue;
    public int accumulatedCount;
    public String createdDate;

    public Preference() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(preferenceId);
        parcel.writeString(preferenceType);
        parcel.writeString(preferenceValue);
        parcel.writeInt(accumulatedCount);
        parcel.writeString(createdDate);
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them. The int count sits between the
     * third and fifth strings, so adding a field on only one side shifts every later read.
     */
    public Preference(Parcel in) {
        preferenceId = in.readString();
        preferenceType = in.readString();
        preferenceValue = in.readString();
        accumulatedCount = in.readInt();
        createdDate = in.readString();
    }

    public static final Creator<Preference> CREATOR = new Creator<Preference>() {
        @Override
        public Preference createFromParcel(Parcel in) {
            return new Preference(in);
        }

        @Override
        public Preference[] newArray(int size) {
            return new Preference[size];
        }
    };
}

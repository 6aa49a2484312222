/*
 * Holds one localized form of a person's name: the locale, the name text in it and the name's id,
 * and moves it between components as a Parcel.
 */
package com.zentevia.asiaplay.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonName implements Parcelable {

    public PersonName() {}

    public String locale;
    public String personName;
    public String personNameId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(locale);
        dest.writeString(personName);
        dest.writeString(personNameId);
    }

    public static final Creator<PersonName> CREATOR = new Creator<PersonName>() {
        @Override
        public PersonName createFromParcel(Parcel in) {
            return new PersonName(in);
        }

        @Override
        public PersonName[] newArray(int size) {
            return new PersonName[size];
        }
    };

    /**
     * Fields are read in write order: locale, name, then id.
     */
    public PersonName(Parcel in) {
        locale = in.readString();
        personName = in.readString();
        personNameId = in.readString();
    }
}

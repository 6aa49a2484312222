/*
 * Names a partner account and the user's id on that partner. The pair is passed between Android
 * components as a Parcel and printed as a bracketed pair.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserPartner implements Parcelable {
    public String partnerName;
    public String partnerUserId;

    public UserPartner(Parcel in) {
        // Reads in the same order that writeToParcel writes: the name first, then the user id.
        partnerName = in.readString();
        partnerUserId = in.readString();
    }

    public static final Creator<UserPartner> CREATOR = new Creator<UserPartner>() {
        @Override
        public UserPartner createFromParcel(Parcel in) {
            return new UserPartner(in);
        }

        @Override
        public UserPartner[] newArray(int size) {
            return new UserPartner[size];
        }
    };

    public String getPartnerName() {
        return partnerName;
    }

    public String getPartnerUserId() {
        return partnerUserId;
    }

    @Override
    public String toString() {
        // For example, name "indihome" with id "u1" prints as [indihome, u1], and a null field
        // prints as null.
        return "[" + partnerName + ", " + partnerUserId + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(partnerName);
        dest.writeString(partnerUserId);
    }

    /**
     * Holds partner name constants as interface fields, which Java makes public, static and final.
     */
    public interface Partner {
        String INDIHOME = "indihome";
        String TOPMSO = "topmso";
    }

}

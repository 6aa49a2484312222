/*
 * Upgrade offer for one product type with its detail entries. init() supplies an empty details
 * list, and the object can travel as a Parcel or through Java serialization.
 */
package com.zentevia.asiaplay.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Upgrade implements Parcelable, Serializable {
    public String productType;
    public List<UpgradeDetail> details;

    public Upgrade() {

    }

    /**
     * Creates the list only when it is null and returns this so the call can be chained.
     */
    public Upgrade init() {
        if (details == null) {
            details = new ArrayList<>();
        }
        return this;
    }

    /**
     * Requires details to be non-null, as after init(); a null list throws NullPointerException.
     */
    public boolean isEmpty() {
        return details.isEmpty() ? true : false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(productType);
        parcel.writeTypedList(details);
    }

    public Upgrade(Parcel in) {
        productType = in.readString();
        // A details list written as null reads back as null.
        details = in.createTypedArrayList(UpgradeDetail.CREATOR);
    }

    public static final Creator<Upgrade> CREATOR = new Creator<Upgrade>() {
        @Override
        public Upgrade createFromParcel(Parcel in) {
            return new Upgrade(in);
        }

        @Override
        public Upgrade[] newArray(int size) {
            return new Upgrade[size];
        }
    };
}

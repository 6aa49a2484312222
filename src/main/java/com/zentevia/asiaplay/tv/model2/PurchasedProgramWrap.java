/*
 * Pairs a ProgramWrap with the PurchasedOrder behind it so both travel together as one Parcelable.
 * The no-arg constructor leaves both null for the caller to fill. Each is written with
 * writeParcelable, which records its class name, and read back in the same order, program first,
 * with null values surviving as null.
 */
package com.zentevia.asiaplay.tv.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentevia.asiaplay.cloud.model.PurchasedOrder;
import com.zentevia.asiaplay.cloud.model2.ProgramWrap;

/**
 * Wrap program and it's purchased order
 */
public class PurchasedProgramWrap implements Parcelable {
    public ProgramWrap    programWrap;
    public PurchasedOrder purchasedOrder;

    public PurchasedProgramWrap() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.programWrap, flags);
        dest.writeParcelable(this.purchasedOrder, flags);
    }

    public PurchasedProgramWrap(Parcel in) {
        // Must stay first to match writeToParcel.
        this.programWrap = in.readParcelable(ProgramWrap.class.getClassLoader());
        this.purchasedOrder = in.readParcelable(PurchasedOrder.class.getClassLoader());
    }

    public static final Creator<PurchasedProgramWrap> CREATOR = new Creator<PurchasedProgramWrap>() {
        @Override
        public PurchasedProgramWrap createFromParcel(Parcel source) {
            return new PurchasedProgramWrap(source);
        }

        @Override
        public PurchasedProgramWrap[] newArray(int size) {
            return new PurchasedProgramWrap[size];
        }
    };
}

/*
 * Carries a billing amount and billing date as plain strings, filled by Gson through the
 * @SerializedName keys and copied across Android components by parcel.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Billing implements Parcelable {
    @SerializedName("amount")
    public String amount;
    @SerializedName("billingDate")
    public String billingDate;

    public Billing() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.amount);
        dest.writeString(this.billingDate);
    }

    /**
     * Reads amount, then billingDate, the same order writeToParcel writes them; swapping either
     * side would put the date into amount.
     */
    public Billing(Parcel in) {
        this.amount = in.readString();
        this.billingDate = in.readString();
    }

    public static final Creator<Billing> CREATOR = new Creator<Billing>() {
        @Override
        public Billing createFromParcel(Parcel in) {
            return new Billing(in);
        }

        @Override
        public Billing[] newArray(int size) {
            return new Billing[size];
        }
    };
}

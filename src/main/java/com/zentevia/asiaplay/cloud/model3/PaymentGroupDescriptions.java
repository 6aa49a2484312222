/*
 * Holds three text fields for a payment group, filled by Gson from JSON and parcelled as three
 * strings in declaration order.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PaymentGroupDescriptions implements Parcelable {

    @SerializedName("savedNotice")
    public String savedNotice;

    @SerializedName("savedDescription")
    public String savedDescription;

    @SerializedName("paymentDescription")
    public String paymentDescription;

    /**
     * Reads savedNotice, savedDescription and paymentDescription in exactly the order
     * writeToParcel writes them. Any field added to one method must be added at the same position
     * in the other, because Parcel keeps no field names.
     */
    public PaymentGroupDescriptions(Parcel in) {
        savedNotice = in.readString();
        savedDescription = in.readString();
        paymentDescription = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(savedNotice);
        dest.writeString(savedDescription);
        dest.writeString(paymentDescription);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentGroupDescriptions> CREATOR = new Creator<PaymentGroupDescriptions>() {
        @Override
        public PaymentGroupDescriptions createFromParcel(Parcel in) {
            return new PaymentGroupDescriptions(in);
        }

        @Override
        public PaymentGroupDescriptions[] newArray(int size) {
            return new PaymentGroupDescriptions[size];
        }
    };
}

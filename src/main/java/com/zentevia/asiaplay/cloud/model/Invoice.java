/*
 * Plain string record of an invoice that Android can pass between components as a Parcelable.
 * writeToParcel and the Parcel constructor move all nine fields as strings in their declared
 * order.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Invoice implements Parcelable {
    public String address;
    public String carrierNumber;
    public String carrierType;
    public String donateCode;
    public String invoiceNumber;
    public String orderId;
    public String recipient;
    public String taxId;
    public String titleName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address);
        dest.writeString(this.carrierNumber);
        dest.writeString(this.carrierType);
        dest.writeString(this.donateCode);
        dest.writeString(this.invoiceNumber);
        dest.writeString(this.orderId);
        dest.writeString(this.recipient);
        dest.writeString(this.taxId);
        dest.writeString(this.titleName);
    }

    /**
     * This is the only constructor, so positions must stay in step with writeToParcel. Inserting a
     * field on one side makes each later read pick up its neighbour's value. Null strings survive,
     * since writeString and readString carry null.
     */
    public Invoice(Parcel in) {
        this.address = in.readString();
        this.carrierNumber = in.readString();
        this.carrierType = in.readString();
        this.donateCode = in.readString();
        this.invoiceNumber = in.readString();
        this.orderId = in.readString();
        this.recipient = in.readString();
        this.taxId = in.readString();
        this.titleName = in.readString();
    }

    public static final Parcelable.Creator<Invoice> CREATOR = new Parcelable.Creator<Invoice>() {
        @Override
        public Invoice createFromParcel(Parcel source) {
            return new Invoice(source);
        }

        @Override
        public Invoice[] newArray(int size) {
            return new Invoice[size];
        }
    };
}

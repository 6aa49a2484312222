/*
 * Invoice carrier settings held as public fields: carrier type and number, donation choice, tax
 * and recipient details, and a billing link. Android passes them between components as a
 * Parcelable. writeToParcel and the Parcel constructor keep the eleven fields in declaration
 * order, with donate sent as an int.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InvoiceCarrier implements Parcelable {

    /**
     * String codes for carrierType. ZenteViaID and PHONE hold values unlike their names, so stored
     * and compared data must use the string value, not the constant name.
     */
    public interface Type {
        String CDC = "CDC"; //自然人憑證條碼
        String ZenteViaID = "Catch_Play_ID";
        String NONE = "NONE";
        String PHONE = "CellPhone";

    }

    public String address;
    public String carrierNumber;
    public String carrierType;
    public boolean donate;
    public String donateCode;
    public String invoiceCarrierId;
    public String print;
    public String recipient;
    public String taxId;
    public String titleName;
    public String userBillingId;

    public InvoiceCarrier() {
    }

    /**
     * Shows only donate, taxId, carrierType and carrierNumber, so the other seven fields never
     * appear in this output.
     */
    @Override
    public String toString() {
        String outputStr = "( donate: " + this.donate
                + " taxId: " + this.taxId + "carrierType: " + this.carrierType
                + " carrierNumber: " + carrierNumber
                + ")";
        return outputStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address);
        dest.writeString(this.carrierNumber);
        dest.writeString(this.carrierType);
        // The boolean goes out as 1 or 0 and comes back as readInt() > 0, so true returns as true
        // and false as false.
        dest.writeInt(this.donate ? 1 : 0);
        dest.writeString(this.donateCode);
        dest.writeString(this.invoiceCarrierId);
        dest.writeString(this.print);
        dest.writeString(this.recipient);
        dest.writeString(this.taxId);
        dest.writeString(this.titleName);
        dest.writeString(this.userBillingId);
    }

    public InvoiceCarrier(Parcel in) {
        this.address = in.readString();
        this.carrierNumber = in.readString();
        this.carrierType = in.readString();
        this.donate = in.readInt() > 0;
        this.donateCode = in.readString();
        this.invoiceCarrierId = in.readString();
        this.print = in.readString();
        this.recipient = in.readString();
        this.taxId = in.readString();
        this.titleName = in.readString();
        this.userBillingId = in.readString();
    }

    public static final Parcelable.Creator<InvoiceCarrier> CREATOR = new Parcelable.Creator<InvoiceCarrier>() {
        @Override
        public InvoiceCarrier createFromParcel(Parcel source) {
            return new InvoiceCarrier(source);
        }

        @Override
        public InvoiceCarrier[] newArray(int size) {
            return new InvoiceCarrier[size];
        }
    };
}

/*
 * Bundles how an invoice is to be issued: carrier type and number, a donation choice with its
 * code, a print option, recipient, tax id, title and the billing ids, and passes them between
 * components as a Parcel. Type groups four string constants meant for carrierType.
 */
package com.zentevia.asiaplay.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InvoiceCarrier implements Parcelable {
    public InvoiceCarrier() {
    }

    public interface Type {
        String CDC = "CDC";
        String ZenteViaID = "Catch_Play_ID";
        String PHONE = "CellPhone";
        String NONE = "NONE";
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

    @Override
    public String toString() {
        // Prints only donate, taxId, carrierType and carrierNumber; address, recipient, title and
        // the ids are left out.
        return "( donate: " + donate + " taxId: " + taxId + "carrierType: " + carrierType + " carrierNumber: " + carrierNumber + ")";
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(carrierNumber);
        dest.writeString(carrierType);

        // The boolean goes into the parcel as an int, 1 for true and 0 for false, between
        // carrierType and donateCode.
        dest.writeInt(donate ? 1 : 0);
        dest.writeString(donateCode);
        dest.writeString(invoiceCarrierId);
        dest.writeString(print);
        dest.writeString(recipient);
        dest.writeString(taxId);
        dest.writeString(titleName);
        dest.writeString(userBillingId);
    }

    public static final Creator<InvoiceCarrier> CREATOR = new Creator<InvoiceCarrier>() {
        @Override
        public InvoiceCarrier createFromParcel(Parcel in) {
            return new InvoiceCarrier(in);
        }

        @Override
        public InvoiceCarrier[] newArray(int size) {
            return new InvoiceCarrier[size];
        }
    };

    public InvoiceCarrier(Parcel in) {
        address = in.readString();
        carrierNumber = in.readString();
        carrierType = in.readString();

        // Any positive int reads as true, so the 1 written above restores donate; this read must
        // stay between carrierType and donateCode to match the write order.
        donate = in.readInt() > 0;
        donateCode = in.readString();
        invoiceCarrierId = in.readString();
        print = in.readString();
        recipient = in.readString();
        taxId = in.readString();
        titleName = in.readString();
        userBillingId = in.readString();
    }
}

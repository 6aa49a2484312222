/*
 * Describes a saved payment binding: two binding ids, a payment code, the card4No string and a
 * shown flag, mapped from JSON by Gson through the @SerializedName keys. It parcels as four
 * strings followed by one byte, and the Parcel constructor reads them back in exactly that order,
 * so both sides must change together.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BindingPaymentMethod implements Parcelable {
    @SerializedName("bindingId")
    public String bindingId;
    @SerializedName("userCardBindingId")
    public String userCardBindingId;
    @SerializedName("paymentCode")
    public String paymentCode;
    @SerializedName("card4No")
    public String card4No;
    @SerializedName("shown")
    public boolean shown;

    public BindingPaymentMethod() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bindingId);
        dest.writeString(this.userCardBindingId);
        dest.writeString(this.paymentCode);
        dest.writeString(this.card4No);
        // shown travels as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.shown ? (byte) 1 : (byte) 0);
    }

    public BindingPaymentMethod(Parcel in) {
        this.bindingId = in.readString();
        this.userCardBindingId = in.readString();
        this.paymentCode = in.readString();
        this.card4No = in.readString();
        // Any nonzero byte reads back as true; an instance built with the empty constructor and
        // never set parcels shown as false.
        this.shown = in.readByte() != 0;
    }

    public static final Creator<BindingPaymentMethod> CREATOR = new Creator<BindingPaymentMethod>() {
        @Override
        public BindingPaymentMethod createFromParcel(Parcel in) {
            return new BindingPaymentMethod(in);
        }

        @Override
        public BindingPaymentMethod[] newArray(int size) {
            return new BindingPaymentMethod[size];
        }
    };
}

/*
 * Parcelable value for a payment method with four boolean flags and eight nullable strings.
 * Booleans go into the Parcel as 1 or 0, and each string is led by a flag int: 1 for null, 0 when
 * a string follows. The booleans and strings are interleaved, so writeToParcel and the single
 * createFromParcel expression must list all twelve fields in exactly the same order. If they do
 * not, every later field reads the wrong data.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class AutoValue_PaymentMethod extends $AutoValue_PaymentMethod {

    /**
     * Four booleans and eight Strings share this signature, so swapping two parameters of the same
     * type compiles but mixes fields.
     */
    public AutoValue_PaymentMethod(
            boolean autorenewPromotionZero,
            String methodNameEng,
            String createdDate,
            boolean savedFlag,
            String paymentChannelCode,
            boolean autorenewPromotion,
            boolean active,
            String fileUrl,
            String updatedDate,
            String paymentMethodType,
            String methodCode,
            String methodNameLocal) {
        super(
                autorenewPromotionZero,
                methodNameEng,
                createdDate,
                savedFlag,
                paymentChannelCode,
                autorenewPromotion,
                active,
                fileUrl,
                updatedDate,
                paymentMethodType,
                methodCode,
                methodNameLocal);
    }

    public static final Parcelable.Creator<AutoValue_PaymentMethod> CREATOR =
            new Parcelable.Creator<AutoValue_PaymentMethod>() {
                @Override
                public AutoValue_PaymentMethod createFromParcel(Parcel in) {
                    // Arguments are evaluated left to right in writeToParcel's order. A boolean is
                    // true only for 1, and a string flag of 0 means a string follows. For example,
                    // the sequence 1, 0, "Card" gives autorenewPromotionZero true and
                    // methodNameEng Card.
                    return new AutoValue_PaymentMethod(in.readInt() == 1, in.readInt() == 0 ? in.readString() : null, in.readInt() == 0 ? in.readString() : null, in.readInt() == 1, in.readInt() == 0 ? in.readString() : null, in.readInt() == 1, in.readInt() == 1, in.readInt() == 0 ? in.readString() : null, in.readInt() == 0 ? in.readString() : null, in.readInt() == 0 ? in.readString() : null, in.readInt() == 0 ? in.readString() : null, in.readInt() == 0 ? in.readString() : null);
                }

                @Override
                public AutoValue_PaymentMethod[] newArray(int size) {
                    return new AutoValue_PaymentMethod[size];
                }
            };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(autorenewPromotionZero() ? 1 : 0);
        if (methodNameEng() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(methodNameEng());
        }
        if (createdDate() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(createdDate());
        }
        // Booleans carry no null flag; only the strings add an extra int before their value.
        dest.writeInt(savedFlag() ? 1 : 0);
        if (paymentChannelCode() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(paymentChannelCode());
        }
        dest.writeInt(autorenewPromotion() ? 1 : 0);
        dest.writeInt(active() ? 1 : 0);
        if (fileUrl() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(fileUrl());
        }
        if (updatedDate() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(updatedDate());
        }
        if (paymentMethodType() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(paymentMethodType());
        }
        if (methodCode() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(methodCode());
        }
        // Last field. A new field has to be added at the same position both here and in CREATOR.
        if (methodNameLocal() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(methodNameLocal());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

}

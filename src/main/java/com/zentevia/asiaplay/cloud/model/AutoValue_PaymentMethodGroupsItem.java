/*
 * Parcelable value linking a payment method to a group: an int sequence, four nullable strings and
 * two nested Parcelables. Each string is led by a flag int, 1 for null and 0 when a string
 * follows. PaymentMethod and PricePlanExtraInfo are written with writeParcelable. Write and read
 * must keep the same field order, since the Parcel is read back in sequence.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class AutoValue_PaymentMethodGroupsItem extends $AutoValue_PaymentMethodGroupsItem {

    public AutoValue_PaymentMethodGroupsItem(
            int sequence,
            String createdDate,
            String methodGroupId,
            PaymentMethod paymentMethod,
            String updatedDate,
            String groupCode,
            PricePlanExtraInfo extraInfo) {
        super(
                sequence,
                createdDate,
                methodGroupId,
                paymentMethod,
                updatedDate,
                groupCode,
                extraInfo);
    }

    public static final Parcelable.Creator<AutoValue_PaymentMethodGroupsItem> CREATOR =
            new Parcelable.Creator<AutoValue_PaymentMethodGroupsItem>() {
                @Override
                public AutoValue_PaymentMethodGroupsItem createFromParcel(Parcel in) {
                    // The nested values are read with PaymentMethodGroupsItem's class loader.
                    // Their places among the strings must match where writeToParcel puts them:
                    // paymentMethod fourth, extraInfo last.
                    return new AutoValue_PaymentMethodGroupsItem(in.readInt(), in.readInt() == 0 ? in.readString() : null, in.readInt() == 0 ? in.readString() : null, in.<PaymentMethod>readParcelable(PaymentMethodGroupsItem.class.getClassLoader()), in.readInt() == 0 ? in.readString() : null, in.readInt() == 0 ? in.readString() : null, in.<PricePlanExtraInfo>readParcelable(PaymentMethodGroupsItem.class.getClassLoader()));
                }

                @Override
                public AutoValue_PaymentMethodGroupsItem[] newArray(int size) {
                    return new AutoValue_PaymentMethodGroupsItem[size];
                }
            };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sequence());
        if (createdDate() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(createdDate());
        }
        if (methodGroupId() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(methodGroupId());
        }
        // The nested PaymentMethod is written in place between methodGroupId and updatedDate,
        // together with its class name, through its own writeToParcel.
        dest.writeParcelable(paymentMethod(), flags);
        if (updatedDate() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(updatedDate());
        }
        if (groupCode() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(groupCode());
        }
        dest.writeParcelable(extraInfo(), flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}

/*
 * Parcelable value for a payment group: an int sequence, five nullable strings, a list of
 * PaymentMethodGroupsItem and a PricePlanExtraInfo. writeToParcel and createFromParcel must walk
 * the fields in the same order, because a Parcel is read back in the order it was written. Each
 * nullable string is preceded by a flag int, 1 for null and 0 when a string follows. The list and
 * the nested Parcelable are written by writeList and writeParcelable, which record null
 * themselves.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class AutoValue_PaymentGroupsItem extends $AutoValue_PaymentGroupsItem {

    public AutoValue_PaymentGroupsItem(
            int sequence,
            String createdDate,
            String groupNameLocal,
            String groupNameEng,
            String updatedDate,
            List<PaymentMethodGroupsItem> paymentMethodGroups,
            String groupCode,
            PricePlanExtraInfo extraInfo) {
        super(
                sequence,
                createdDate,
                groupNameLocal,
                groupNameEng,
                updatedDate,
                paymentMethodGroups,
                groupCode,
                extraInfo);
    }

    public static final Parcelable.Creator<AutoValue_PaymentGroupsItem> CREATOR =
            new Parcelable.Creator<AutoValue_PaymentGroupsItem>() {
                @Override
                public AutoValue_PaymentGroupsItem createFromParcel(Parcel in) {
                    // Java evaluates these arguments left to right, and that keeps each read in
                    // step with its write. For example, flag 0 then "G1" gives groupCode G1, while
                    // flag 1 gives null and no string is read. The list comes back as a new
                    // ArrayList whose elements are resolved with PaymentGroupsItem's class loader.
                    return new AutoValue_PaymentGroupsItem(in.readInt(), in.readInt() == 0 ? in.readString() : null, in.readInt() == 0 ? in.readString() : null, in.readInt() == 0 ? in.readString() : null, in.readInt() == 0 ? in.readString() : null, in.readArrayList(PaymentGroupsItem.class.getClassLoader()), in.readInt() == 0 ? in.readString() : null, in.<PricePlanExtraInfo>readParcelable(PaymentGroupsItem.class.getClassLoader()));
                }

                @Override
                public AutoValue_PaymentGroupsItem[] newArray(int size) {
                    return new AutoValue_PaymentGroupsItem[size];
                }
            };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // sequence is a primitive int, so it is written with no null flag.
        dest.writeInt(sequence());
        if (createdDate() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(createdDate());
        }
        if (groupNameLocal() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(groupNameLocal());
        }
        if (groupNameEng() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(groupNameEng());
        }
        if (updatedDate() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(updatedDate());
        }
        // writeList stores each element by its runtime type, so every element must be a type a
        // Parcel can write, such as a Parcelable.
        dest.writeList(paymentMethodGroups());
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

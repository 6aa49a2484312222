/*
 * Parcelable implementation for a TVOD price-plan item with twenty values: mostly nullable
 * strings, plus a payment-groups list, an int sequence and a nested extra-info parcelable.
 * writeToParcel writes each nullable string as a marker int, followed by the string only when it
 * is present. CREATOR reverses this value by value in the same order, then hands everything to the
 * superclass constructor. Parcel data carries no field names, so the write order, the read order
 * and the constructor parameter order must stay aligned.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;

import androidx.annotation.Nullable;

import java.util.List;

public final class AutoValue_TvodPricePlansItem extends $AutoValue_TvodPricePlansItem {

    public static final Creator<AutoValue_TvodPricePlansItem> CREATOR = new Creator<AutoValue_TvodPricePlansItem>() {
        @Override
        public AutoValue_TvodPricePlansItem createFromParcel(Parcel in) {
            // Each nullable string is read as a marker int and then, only when the marker is 0, as
            // a string; a marker of 1 yields null and consumes nothing more. Example: a null
            // productDescLocal writes just 1, so the next readInt already belongs to
            // productNameLocal.
            return new AutoValue_TvodPricePlansItem(
                ((in.readInt() == 0) ? (in.readString()) : null),
                        ((in.readInt() == 0) ? (in.readString()) : null),
                        ((in.readInt() == 0) ? (in.readString()) : null),
                                ((in.readInt() == 0) ? (in.readString()) : null),
                                        ((in.readInt() == 0) ? (in.readString()) : null),
                                                ((in.readInt() == 0) ? (in.readString()) : null),
                                                        in.readArrayList(TvodPricePlansItem.class.getClassLoader()),
                                                                ((in.readInt() == 0) ? (in.readString()) : null),
                                                                        ((in.readInt() == 0) ? (in.readString()) : null),
                                                                                ((in.readInt() == 0) ? (in.readString()) : null),
                    in.readInt(),
                    ((in.readInt() == 0) ? (in.readString()) : null),
                    ((in.readInt() == 0) ? (in.readString()) : null),
                    ((in.readInt() == 0) ? (in.readString()) : null),
                    ((in.readInt() == 0) ? (in.readString()) : null),
                    ((in.readInt() == 0) ? (in.readString()) : null),
                    ((in.readInt() == 0) ? (in.readString()) : null),
                    ((in.readInt() == 0) ? (in.readString()) : null),
                    ((in.readInt() == 0) ? (in.readString()) : null),
                            ((PricePlanExtraInfo) in.readParcelable(TvodPricePlansItem.class.getClassLoader())));
        }

        @Override
        public AutoValue_TvodPricePlansItem[] newArray(int size) {
            return new AutoValue_TvodPricePlansItem[size];
        }
    };

    public AutoValue_TvodPricePlansItem(
        @Nullable final String productDescLocal,
            @Nullable final String productNameLocal,
            @Nullable final String initialPrice,
                @Nullable final String tvodPricePlanCode,
                @Nullable final String updatedDate,
                    @Nullable final String productNameEng,
                    @Nullable final List<PaymentGroupsItem> paymentGroups,
                        @Nullable final String productDescEng,
                        @Nullable final String productTitleLocal,
                            @Nullable final String tvodPricePlanId,
            final int sequence,
            @Nullable final String createdDate,
            @Nullable final String productNameMKT,
            @Nullable final String orderPrice,
                    @Nullable final String productTitleEng,
                    @Nullable final String planStartDate,
                            @Nullable final String currencyCode,
                            @Nullable final String planEndDate,
                                @Nullable final String territory,
                                    final PricePlanExtraInfo extraInfo) {
        super(productDescLocal, productNameLocal, initialPrice, tvodPricePlanCode,
            updatedDate, productNameEng, paymentGroups, productDescEng,
                productTitleLocal, tvodPricePlanId, sequence, createdDate,
                productNameMKT, orderPrice, productTitleEng, planStartDate, currencyCode, planEndDate, territory, extraInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null-marker convention: 1 means absent with no payload, and 0 means a string follows.
        // The same pattern repeats for every String field below.
        if (productDescLocal() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(productDescLocal());
        }
        if (productNameLocal() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(productNameLocal());
        }
        if (initialPrice() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(initialPrice());
        }
        if (tvodPricePlanCode() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(tvodPricePlanCode());
        }
        if (updatedDate() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(updatedDate());
        }
        if (productNameEng() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(productNameEng());
        }
        // Written without a marker because writeList records a null list itself; the elements must
        // be types that Parcel.writeValue accepts.
        dest.writeList(paymentGroups());
        if (productDescEng() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(productDescEng());
        }
        if (productTitleLocal() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(productTitleLocal());
        }
        if (tvodPricePlanId() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(tvodPricePlanId());
        }
        // Written bare in the eleventh position, matching the plain readInt in CREATOR.
        dest.writeInt(sequence());
        if (createdDate() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(createdDate());
        }
        if (productNameMKT() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(productNameMKT());
        }
        if (orderPrice() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(orderPrice());
        }
        if (productTitleEng() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(productTitleEng());
        }
        if (planStartDate() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(planStartDate());
        }
        if (currencyCode() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(currencyCode());
        }
        if (planEndDate() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(planEndDate());
        }
        if (territory() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(territory());
        }
        // Written last, after territory; the flags are passed through to the nested parcelable's
        // own writeToParcel.
        dest.writeParcelable(extraInfo(), flags);
    }

}

/*
 * Makes the thirty-four field SvodPricePlansItem price plan parcelable and forwards all the
 * values, in order, to $AutoValue_SvodPricePlansItem. writeToParcel writes the fields in
 * constructor order and CREATOR reads them back in that same order, so the two must change
 * together. Each field type has its own encoding: nullable strings carry a presence flag, booleans
 * become 1 or 0, ints are written raw, the payment group list goes through writeList, and
 * extraInfo is written as a nested Parcelable.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class AutoValue_SvodPricePlansItem extends $AutoValue_SvodPricePlansItem {

    /**
     * Most of these parameters are Strings, with ints and booleans mixed in between, so a swapped
     * pair of the same type compiles silently; this order is also the parcel order.
     */
    public AutoValue_SvodPricePlansItem(
            String svodPricePlanCode,
            String renewPrice,
            String productNameLocal,
            boolean preGenRenewPending,
            String updatedDate,
            String productNameEng,
            List<PaymentGroupsItem> paymentGroups,
            String productDescEng,
            String productTitleLocal,
            int freeDuration,
            String tvodDiscountRate,
            int renewDuration,
            String planEndDate,
            String monthFee,
            String channelId,
            int initialDuration,
            String productDescLocal,
            int months,
            String tvodDiscountAmount,
            String initialPrice,
            int giftTicket,
            int sequence,
            String createdDate,
            String productNameMKT,
            String productTitleEng,
            String planStartDate,
            String currencyCode,
            String ticketId,
            String territory,
            PricePlanExtraInfo extraInfo,
            String svodPricePlanId,
            boolean overlapped,
            boolean autorenewPromotion,
            boolean autorenewPromotionZero) {
        super(svodPricePlanCode, renewPrice, productNameLocal, preGenRenewPending, updatedDate, productNameEng, paymentGroups, productDescEng, productTitleLocal, freeDuration, tvodDiscountRate, renewDuration, planEndDate, monthFee, channelId, initialDuration, productDescLocal, months, tvodDiscountAmount, initialPrice, giftTicket, sequence, createdDate, productNameMKT, productTitleEng, planStartDate, currencyCode, ticketId, territory, extraInfo, svodPricePlanId, overlapped, autorenewPromotion, autorenewPromotionZero);
    }

    /**
     * Rebuilds an item by reading the parcel in exactly the order writeToParcel wrote it.
     */
    public static final Parcelable.Creator<AutoValue_SvodPricePlansItem> CREATOR =
            new Parcelable.Creator<AutoValue_SvodPricePlansItem>() {
                @Override
                public AutoValue_SvodPricePlansItem createFromParcel(Parcel in) {
                    // Java evaluates these arguments left to right, so each read consumes the next
                    // value in the parcel. String fields read a flag and then read a string only
                    // when the flag is 0. Ints read one value with no flag. Booleans read one int
                    // and are true only when it equals 1.
                    return new AutoValue_SvodPricePlansItem(
                            in.readInt() == 0 ? in.readString() : null,
                            in.readInt() == 0 ? in.readString() : null,
                            in.readInt() == 0 ? in.readString() : null,
                            in.readInt() == 1,
                            in.readInt() == 0 ? in.readString() : null,
                            in.readInt() == 0 ? in.readString() : null,
                            in.readArrayList(SvodPricePlansItem.class.getClassLoader()),
                            in.readInt() == 0 ? in.readString() : null,
                            in.readInt() == 0 ? in.readString() : null,
                            in.readInt(),
                            in.readInt() == 0 ? in.readString() : null,
                            in.readInt(),
                            in.readInt() == 0 ? in.readString() : null,
                            in.readInt() == 0 ? in.readString() : null,
                            in.readInt() == 0 ? in.readString() : null,
                            in.readInt(),
                            in.readInt() == 0 ? in.readString() : null,
                            in.readInt(),
                            in.readInt() == 0 ? in.readString() : null,
                            in.readInt() == 0 ? in.readString() : null,
                            in.readInt(),
                            in.readInt(),
                            in.readInt() == 0 ? in.readString() : null,
                            in.readInt() == 0 ? in.readString() : null,
                            in.readInt() == 0 ? in.readString() : null,
                            in.readInt() == 0 ? in.readString() : null,
                            in.readInt() == 0 ? in.readString() : null,
                            in.readInt() == 0 ? in.readString() : null,
                            in.readInt() == 0 ? in.readString() : null,
                            in.<PricePlanExtraInfo>readParcelable(SvodPricePlansItem.class.getClassLoader()),
                            in.readInt() == 0 ? in.readString() : null,
                            in.readInt() == 1,
                            in.readInt() == 1,
                            in.readInt() == 1);
                }

                @Override
                public AutoValue_SvodPricePlansItem[] newArray(int size) {
                    return new AutoValue_SvodPricePlansItem[size];
                }
            };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (svodPricePlanCode() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(svodPricePlanCode());
        }
        if (renewPrice() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(renewPrice());
        }
        if (productNameLocal() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(productNameLocal());
        }
        // Booleans have no null case: true writes 1 and false writes 0, and the reader treats only
        // 1 as true.
        dest.writeInt(preGenRenewPending() ? 1 : 0);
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
        // The list is written with writeList, and readArrayList reads the elements back using the
        // class loader of SvodPricePlansItem, so PaymentGroupsItem elements must be values a
        // Parcel can write.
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
        // Ints such as freeDuration are written raw with no flag, so each always takes exactly one
        // value in the parcel.
        dest.writeInt(freeDuration());
        if (tvodDiscountRate() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(tvodDiscountRate());
        }
        dest.writeInt(renewDuration());
        if (planEndDate() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(planEndDate());
        }
        if (monthFee() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(monthFee());
        }
        if (channelId() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(channelId());
        }
        // initialDuration, productDescLocal and months alternate between raw ints and flagged
        // strings; the reader must follow the same alternation, or every later value shifts.
        dest.writeInt(initialDuration());
        if (productDescLocal() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(productDescLocal());
        }
        dest.writeInt(months());
        if (tvodDiscountAmount() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(tvodDiscountAmount());
        }
        if (initialPrice() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(initialPrice());
        }
        // giftTicket and sequence are consecutive raw ints, so swapping them here without swapping
        // the matching reads would still parse but would exchange their values.
        dest.writeInt(giftTicket());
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
        if (ticketId() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(ticketId());
        }
        if (territory() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(territory());
        }
        // extraInfo is written as a nested Parcelable with the same flags; on the read side,
        // readParcelable uses the SvodPricePlansItem class loader to find its creator.
        dest.writeParcelable(extraInfo(), flags);
        // svodPricePlanId follows extraInfo and keeps the usual string flag, so the nested
        // Parcelable must sit in the same place in the read order.
        if (svodPricePlanId() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(svodPricePlanId());
        }
        // The last three values are the booleans overlapped, autorenewPromotion and
        // autorenewPromotionZero, which are read back as the final three arguments.
        dest.writeInt(overlapped() ? 1 : 0);
        dest.writeInt(autorenewPromotion() ? 1 : 0);
        dest.writeInt(autorenewPromotionZero() ? 1 : 0);
    }

    /**
     * Returns 0, declaring no special contents such as file descriptors in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}

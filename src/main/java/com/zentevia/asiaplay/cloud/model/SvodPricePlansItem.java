/*
 * Immutable AutoValue model of an svod plan with its prices, durations, plan window, payment
 * groups and display texts, which Gson reads through the generated adapter that typeAdapter
 * returns. Unlike STVodPricePlansItem, it is not filled reflectively and has no handwritten Parcel
 * code. Both the JSON mapping and the Parcelable methods come from generated classes, keyed by the
 * @SerializedName values.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcelable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import java.util.List;

@AutoValue
public abstract class SvodPricePlansItem implements Parcelable {

    @SerializedName("svodPricePlanCode")
    public abstract String svodPricePlanCode();

    /**
     * Prices, the discount rate and the discount amount are server strings, and nothing in this
     * class parses them.
     */
    @SerializedName("renewPrice")
    public abstract String renewPrice();

    @SerializedName("productNameLocal")
    public abstract String productNameLocal();

    @SerializedName("preGenRenewPending")
    public abstract boolean preGenRenewPending();

    @SerializedName("updatedDate")
    public abstract String updatedDate();

    @SerializedName("productNameEng")
    public abstract String productNameEng();

    /**
     * Uses the same PaymentGroupsItem element type as the other price plan models.
     */
    @SerializedName("paymentGroups")
    public abstract List<PaymentGroupsItem> paymentGroups();

    @SerializedName("productDescEng")
    public abstract String productDescEng();

    @SerializedName("productTitleLocal")
    public abstract String productTitleLocal();

    /**
     * Durations, months, sequence and gift tickets are primitive ints, so they can never be null
     * here.
     */
    @SerializedName("freeDuration")
    public abstract int freeDuration();

    @SerializedName("tvodDiscountRate")
    public abstract String tvodDiscountRate();

    @SerializedName("renewDuration")
    public abstract int renewDuration();

    /**
     * The plan window dates and the created and updated dates are plain strings, and no date
     * parsing happens in this model.
     */
    @SerializedName("planEndDate")
    public abstract String planEndDate();

    @SerializedName("monthFee")
    public abstract String monthFee();

    @SerializedName("channelId")
    public abstract String channelId();

    @SerializedName("initialDuration")
    public abstract int initialDuration();

    @SerializedName("productDescLocal")
    public abstract String productDescLocal();

    @SerializedName("months")
    public abstract int months();

    @SerializedName("tvodDiscountAmount")
    public abstract String tvodDiscountAmount();

    @SerializedName("initialPrice")
    public abstract String initialPrice();

    @SerializedName("giftTicket")
    public abstract int giftTicket();

    @SerializedName("sequence")
    public abstract int sequence();

    @SerializedName("createdDate")
    public abstract String createdDate();

    @SerializedName("productNameMKT")
    public abstract String productNameMKT();

    @SerializedName("productTitleEng")
    public abstract String productTitleEng();

    @SerializedName("planStartDate")
    public abstract String planStartDate();

    @SerializedName("currencyCode")
    public abstract String currencyCode();

    @SerializedName("ticketId")
    public abstract String ticketId();

    @SerializedName("territory")
    public abstract String territory();

    @SerializedName("extraInfo")
    public abstract PricePlanExtraInfo extraInfo();

    @SerializedName("svodPricePlanId")
    public abstract String svodPricePlanId();

    @SerializedName("overlapped")
    public abstract boolean overlapped();

    /**
     * These are two separate flags. autorenewPromotionZero is read from its own key and is not
     * derived from autorenewPromotion.
     */
    @SerializedName("autorenewPromotion")
    public abstract boolean autorenewPromotion();

    @SerializedName("autorenewPromotionZero")
    public abstract boolean autorenewPromotionZero();

    public static TypeAdapter<SvodPricePlansItem> typeAdapter(Gson gson) {
        return new $AutoValue_SvodPricePlansItem.GsonTypeAdapter(gson);
    }

}

/*
 * One purchasable price plan as the server sends it, used as the element type of every list in
 * PricePlansInfo. Gson fills the private fields by their serialized names, and the accessors only
 * read them. The nested PricePlanExtraInfo and the PaymentGroupsItem list come along in the same
 * pass. writeToParcel and the Parcel constructor handle seventeen values in one fixed order,
 * mixing strings, ints, bytes, a list and a nested parcelable, so any new field must go into both
 * at the same position.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class STVodPricePlansItem implements Parcelable {
    @SerializedName("svodPricePlanId")
    private String svodPricePlanId;
    @SerializedName("svodPricePlanCode")
    private String svodPricePlanCode;
    @SerializedName("productTitleLocal")
    private String productTitleLocal;
    @SerializedName("productTitleEng")
    private String productTitleEng;
    @SerializedName("productDescLocal")
    private String productDescLocal;
    @SerializedName("productDescEng")
    private String productDescEng;
    @SerializedName("currencyCode")
    private String currencyCode;
    /**
     * Prices stay as the strings received, and this class never parses or rounds them.
     */
    @SerializedName("initialPrice")
    private String initialPrice;
    @SerializedName("orderPrice")
    private String orderPrice;
    @SerializedName("monthFee")
    private String monthFee;
    /**
     * Ints and booleans are primitives, so a key absent from the JSON leaves 0 or false rather
     * than null.
     */
    @SerializedName("initialDuration")
    private int initialDuration;
    @SerializedName("renewDuration")
    private int renewDuration;
    @SerializedName("giftTicket")
    private int giftTicket;
    @SerializedName("autorenewPromotion")
    private boolean autorenewPromotion;
    @SerializedName("autorenewPromotionZero")
    private boolean autorenewPromotionZero;
    /**
     * May be null if the JSON has no paymentGroups key. paymentGroups() returns this same list,
     * not a copy.
     */
    @SerializedName("paymentGroups")
    private List<PaymentGroupsItem> paymentGroups;
    /**
     * Nested display texts, null when absent. writeParcelable and readParcelable carry that null
     * through.
     */
    @SerializedName("extraInfo")
    private PricePlanExtraInfo extraInfo;

    public String svodPricePlanId() {
        return svodPricePlanId;
    }

    public String svodPricePlanCode() {
        return svodPricePlanCode;
    }

    public String productTitleLocal() {
        return productTitleLocal;
    }

    public String productTitleEng() {
        return productTitleEng;
    }

    public String productDescLocal() {
        return productDescLocal;
    }

    public String productDescEng() {
        return productDescEng;
    }

    public String currencyCode() {
        return currencyCode;
    }

    public String initialPrice() {
        return initialPrice;
    }

    public String orderPrice() {
        return orderPrice;
    }

    public String monthFee() {
        return monthFee;
    }

    public int initialDuration() {
        return initialDuration;
    }

    public int renewDuration() {
        return renewDuration;
    }

    public int giftTicket() {
        return giftTicket;
    }

    public boolean autorenewPromotion() {
        return autorenewPromotion;
    }

    public boolean autorenewPromotionZero() {
        return autorenewPromotionZero;
    }

    public List<PaymentGroupsItem> paymentGroups() {
        return paymentGroups;
    }

    public PricePlanExtraInfo extraInfo() {
        return extraInfo;
    }

    /**
     * Gson's reflective adapter can use this no-argument constructor to create an instance before
     * setting fields, which start at null, 0 or false.
     */
    public STVodPricePlansItem() {
    }

    public static TypeAdapter<STVodPricePlansItem> typeAdapter(Gson gson) {
        // No AutoValue adapter exists for this plain model, so Gson's own reflective adapter is used.
        return gson.getDelegateAdapter(null, TypeToken.get(STVodPricePlansItem.class));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is ten strings, three ints, two flag bytes, the payment group list, then the
     * nested extra info. flags is passed on only to the nested parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.svodPricePlanId);
        dest.writeString(this.svodPricePlanCode);
        dest.writeString(this.productTitleLocal);
        dest.writeString(this.productTitleEng);
        dest.writeString(this.productDescLocal);
        dest.writeString(this.productDescEng);
        dest.writeString(this.currencyCode);
        dest.writeString(this.initialPrice);
        dest.writeString(this.orderPrice);
        dest.writeString(this.monthFee);
        dest.writeInt(this.initialDuration);
        dest.writeInt(this.renewDuration);
        dest.writeInt(this.giftTicket);
        dest.writeByte(this.autorenewPromotion ? (byte) 1 : (byte) 0);
        dest.writeByte(this.autorenewPromotionZero ? (byte) 1 : (byte) 0);
        // writeList tags each element with its type so readArrayList can rebuild it. Each element
        // must be a kind that Parcel.writeValue supports, such as a Parcelable.
        dest.writeList(this.paymentGroups);
        dest.writeParcelable(this.extraInfo, flags);
    }

    /**
     * Mirrors writeToParcel step by step. For example, the two bytes after giftTicket map to
     * autorenewPromotion and then autorenewPromotionZero, and swapping them would flip the flags
     * silently.
     */
    public STVodPricePlansItem(Parcel in) {
        this.svodPricePlanId = in.readString();
        this.svodPricePlanCode = in.readString();
        this.productTitleLocal = in.readString();
        this.productTitleEng = in.readString();
        this.productDescLocal = in.readString();
        this.productDescEng = in.readString();
        this.currencyCode = in.readString();
        this.initialPrice = in.readString();
        this.orderPrice = in.readString();
        this.monthFee = in.readString();
        this.initialDuration = in.readInt();
        this.renewDuration = in.readInt();
        this.giftTicket = in.readInt();
        this.autorenewPromotion = in.readByte() != 0;
        this.autorenewPromotionZero = in.readByte() != 0;
        // The class loader passed here resolves each list element's creator while unparceling. A
        // list written as null reads back as null.
        this.paymentGroups = in.readArrayList(STVodPricePlansItem.class.getClassLoader());
        this.extraInfo = in.readParcelable(PricePlanExtraInfo.class.getClassLoader());
    }

    public static final Creator<STVodPricePlansItem> CREATOR = new Creator<STVodPricePlansItem>() {
        @Override
        public STVodPricePlansItem createFromParcel(Parcel in) {
            return new STVodPricePlansItem(in);
        }

        @Override
        public STVodPricePlansItem[] newArray(int size) {
            return new STVodPricePlansItem[size];
        }
    };
}

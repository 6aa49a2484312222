/*
 * Groups the display text, tags and prices of one price plan, mapped from JSON by Gson and passed
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel walk the
 * fifteen fields in the same fixed sequence. Plain text lists go through string lists,
 * PricePlanTag entries through typed lists, and single tags and prices through nested parcelables.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PricePlanDescriptions implements Parcelable {
    @SerializedName("perMonth")
    public String perMonth;

    @SerializedName("vat")
    public String vat;

    @SerializedName("descriptions")
    public List<String> descriptions;

    @SerializedName("purchaseTag")
    public PricePlanTag purchaseTag;

    @SerializedName("promotionTags")
    public List<PricePlanTag> promotionTags;

    @SerializedName("highlight")
    public String highlight;

    @SerializedName("priceBenefit")
    public String priceBenefit;

    @SerializedName("promotionDescription")
    public String promotionDescription;

    @SerializedName("recurringDescriptions")
    public List<String> recurringDescriptions;

    @SerializedName("buttonWording")
    public String buttonWording;

    @SerializedName("termAndConditionTitle")
    public String termAndConditionTitle;

    @SerializedName("termsAndConditions")
    public List<String> termsAndConditions;

    @SerializedName("remark")
    public String remark;

    /**
     * Both prices share the GqlPrice type and are parcelled last, original before calculated;
     * swapping their order in only one of the two methods would silently exchange the values
     * rather than fail.
     */
    @SerializedName("originalPrice")
    public GqlPrice originalPrice;

    @SerializedName("calculatedPrice")
    public GqlPrice calculatedPrice;

    /**
     * Mirrors writeToParcel line for line. createStringArrayList and createTypedArrayList return
     * null when the matching write received a null list, so a missing list stays null rather than
     * becoming empty.
     */
    public PricePlanDescriptions(Parcel in) {
        perMonth = in.readString();
        vat = in.readString();
        descriptions = in.createStringArrayList();
        purchaseTag = in.readParcelable(PricePlanTag.class.getClassLoader());
        promotionTags = in.createTypedArrayList(PricePlanTag.CREATOR);
        highlight = in.readString();
        priceBenefit = in.readString();
        promotionDescription = in.readString();
        recurringDescriptions = in.createStringArrayList();
        buttonWording = in.readString();
        termAndConditionTitle = in.readString();
        termsAndConditions = in.createStringArrayList();
        remark = in.readString();
        originalPrice = in.readParcelable(GqlPrice.class.getClassLoader());
        calculatedPrice = in.readParcelable(GqlPrice.class.getClassLoader());
    }

    /**
     * Each string-list write pairs with createStringArrayList, and each typed-list write pairs
     * with createTypedArrayList using PricePlanTag.CREATOR; mixing the two forms between write and
     * read would misread the stream.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(perMonth);
        dest.writeString(vat);
        dest.writeStringList(descriptions);
        dest.writeParcelable(purchaseTag, flags);
        dest.writeTypedList(promotionTags);
        dest.writeString(highlight);
        dest.writeString(priceBenefit);
        dest.writeString(promotionDescription);
        dest.writeStringList(recurringDescriptions);
        dest.writeString(buttonWording);
        dest.writeString(termAndConditionTitle);
        dest.writeStringList(termsAndConditions);
        dest.writeString(remark);
        dest.writeParcelable(originalPrice, flags);
        dest.writeParcelable(calculatedPrice, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PricePlanDescriptions> CREATOR = new Creator<PricePlanDescriptions>() {
        @Override
        public PricePlanDescriptions createFromParcel(Parcel in) {
            return new PricePlanDescriptions(in);
        }

        @Override
        public PricePlanDescriptions[] newArray(int size) {
            return new PricePlanDescriptions[size];
        }
    };
}

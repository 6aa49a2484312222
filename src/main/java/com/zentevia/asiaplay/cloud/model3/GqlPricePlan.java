/*
 * Describes one price plan: its id, purchase type, title, posters, descriptions, payment groups
 * and availability flag, as Gson maps them from JSON. Parceling goes field by field in declaration
 * order, delegating the enum to ParcelUtils, the nested title, posters and descriptions to
 * writeParcelable, and the payment group list to GqlPaymentGroup's CREATOR; the constructor reads
 * them back in that same sequence.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentevia.asiaplay.cloud.model3.type.PurchaseType;
import com.zentevia.asiaplay.cloud.utils.ParcelUtils;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GqlPricePlan implements Parcelable {

    @SerializedName("id")
    public String id;
    @SerializedName("purchaseType")
    public PurchaseType purchaseType;
    @SerializedName("title")
    public PricePlanTitle     title;
    @SerializedName("posters")
    public GqlPosters posters;
    @SerializedName("descriptions")
    public PricePlanDescriptions descriptions;
    @SerializedName("paymentGroups")
    public List<GqlPaymentGroup>     paymentGroups;
    @SerializedName("available")
    public boolean               available;

    public GqlPricePlan(Parcel in) {
        id = in.readString();
        purchaseType = ParcelUtils.readEnum(PurchaseType.class, in);
        title = in.readParcelable(PricePlanTitle.class.getClassLoader());
        posters = in.readParcelable(GqlPosters.class.getClassLoader());
        descriptions = in.readParcelable(PricePlanDescriptions.class.getClassLoader());
        paymentGroups = in.createTypedArrayList(GqlPaymentGroup.CREATOR);
        // The availability flag is the last value read, so a field added before it on one side
        // only would shift it onto the wrong bytes.
        available = in.readByte() != 0;
    }


    @Override
    public String toString() {
        // Nested objects appear through their own toString, a null one prints as "null", and the
        // payment groups print as the list's own toString renders them.
        return "GqlPricePlan{" +
                "id='" + id + '\'' +
                ", purchaseType=" + purchaseType +
                ", title=" + title +
                ", posters=" + posters +
                ", descriptions=" + descriptions +
                ", paymentGroups=" + paymentGroups +
                ", available=" + available +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        ParcelUtils.writeEnum(purchaseType, dest);
        dest.writeParcelable(title, flags);
        dest.writeParcelable(posters, flags);
        dest.writeParcelable(descriptions, flags);
        // A null list is written as a -1 length and read back as null.
        dest.writeTypedList(paymentGroups);
        dest.writeByte((byte) (available ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GqlPricePlan> CREATOR = new Creator<GqlPricePlan>() {
        @Override
        public GqlPricePlan createFromParcel(Parcel in) {
            return new GqlPricePlan(in);
        }

        @Override
        public GqlPricePlan[] newArray(int size) {
            return new GqlPricePlan[size];
        }
    };
}

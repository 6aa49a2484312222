/*
 * Result of a price calculation: the original and calculated prices as nested GqlPrice objects,
 * plus the name and description of the applied promotion. Gson fills it from JSON. The Parcel
 * constructor and writeToParcel move the four fields in the same order, and toString prints all of
 * them.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GqlCalculatedPriceOutput implements Parcelable {

    @SerializedName("originalPrice")
    public GqlPrice originalPrice;

    @SerializedName("calculatedPrice")
    public GqlPrice calculatedPrice;

    @SerializedName("promotionName")
    public String promotionName;

    @SerializedName("promotionDescription")
    public String promotionDescription;

    /**
     * Both prices are read with GqlPrice's class loader, and a price written as null by
     * writeParcelable comes back null.
     */
    public GqlCalculatedPriceOutput(Parcel in) {
        originalPrice = in.readParcelable(GqlPrice.class.getClassLoader());
        calculatedPrice = in.readParcelable(GqlPrice.class.getClassLoader());
        promotionName = in.readString();
        promotionDescription = in.readString();
    }

    public static final Creator<GqlCalculatedPriceOutput> CREATOR = new Creator<GqlCalculatedPriceOutput>() {
        @Override
        public GqlCalculatedPriceOutput createFromParcel(Parcel in) {
            return new GqlCalculatedPriceOutput(in);
        }

        @Override
        public GqlCalculatedPriceOutput[] newArray(int size) {
            return new GqlCalculatedPriceOutput[size];
        }
    };

    @Override
    public String toString() {
        return "GqlCalculatedPriceOutput{" +
                "originalPrice=" + originalPrice +
                ", calculatedPrice=" + calculatedPrice +
                ", promotionName=" + promotionName +
                ", promotionDescription=" + promotionDescription +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(originalPrice, i);
        parcel.writeParcelable(calculatedPrice, i);
        parcel.writeString(promotionName);
        parcel.writeString(promotionDescription);
    }
}

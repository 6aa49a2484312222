/*
 * Holds a price amount, its currency and a text description, filled by Gson and parceled as a
 * float, the currency enum, then a string.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentevia.asiaplay.cloud.model3.type.CurrencyType;
import com.zentevia.asiaplay.cloud.utils.ParcelUtils;
import com.google.gson.annotations.SerializedName;

public class GqlPrice implements Parcelable {

    /**
     * Stored as a float, so an amount such as 0.1 is held only approximately.
     */
    @SerializedName("price")
    public float          price;

    @SerializedName("currency")
    public CurrencyType currency;

    @SerializedName("description")
    public String         description;

    public GqlPrice(Parcel in) {
        price = in.readFloat();
        currency = ParcelUtils.readEnum(CurrencyType.class, in);
        description = in.readString();
    }

    @Override
    public String toString() {
        // For example, price 30.0 with null currency and description prints GqlPrice{price=30.0,
        // currency=null, description='null'}, since string concatenation turns null into "null".
        return "GqlPrice{" + "price=" + price + ", currency=" + currency + ", description='" + description + '\'' + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(price);
        ParcelUtils.writeEnum(currency, dest);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GqlPrice> CREATOR = new Creator<GqlPrice>() {
        @Override
        public GqlPrice createFromParcel(Parcel in) {
            return new GqlPrice(in);
        }

        @Override
        public GqlPrice[] newArray(int size) {
            return new GqlPrice[size];
        }
    };
}

/*
 * Records one purchase order: identifiers, status, product text, dates, promotion and invoice
 * details, payment info, price and a recurring flag, as Gson maps them from JSON. The Parcel
 * constructor and writeToParcel must stay in lockstep across all fourteen fields, since a Parcel
 * holds values by position only; the status enum passes through ParcelUtils and the price through
 * GqlPrice's own parceling.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentevia.asiaplay.cloud.model3.type.GqlOrderStatus;
import com.zentevia.asiaplay.cloud.utils.ParcelUtils;
import com.google.gson.annotations.SerializedName;

public class GqlOrder implements Parcelable {

    @SerializedName("id")
    public String         id;
    @SerializedName("status")
    public GqlOrderStatus status;
    @SerializedName("productTitle")
    public String         productTitle;
    @SerializedName("productDesc")
    public String         productDesc;
    /**
     * The three dates are kept as raw strings with no parsing here, so their format is whatever
     * the JSON supplies.
     */
    @SerializedName("orderDate")
    public String         orderDate;
    @SerializedName("orderStartDate")
    public String         orderStartDate;
    @SerializedName("orderEndDate")
    public String         orderEndDate;
    @SerializedName("promotionCode")
    public String         promotionCode;
    @SerializedName("promotionName")
    public String         promotionName;
    @SerializedName("invoiceNumber")
    public String         invoiceNumber;
    @SerializedName("invoiceRandomNumber")
    public String         invoiceRandomNumber;
    @SerializedName("paymentInfo")
    public String         paymentInfo;
    @SerializedName("price")
    public GqlPrice       price;
    @SerializedName("recurring")
    public boolean        recurring;

    public GqlOrder(Parcel in) {
        id = in.readString();
        // Must pair with the ParcelUtils.writeEnum call in writeToParcel at the same position,
        // right after the id.
        status = ParcelUtils.readEnum(GqlOrderStatus.class, in);
        productTitle = in.readString();
        productDesc = in.readString();
        orderDate = in.readString();
        orderStartDate = in.readString();
        orderEndDate = in.readString();
        promotionCode = in.readString();
        promotionName = in.readString();
        invoiceNumber = in.readString();
        invoiceRandomNumber = in.readString();
        paymentInfo = in.readString();
        price = in.readParcelable(GqlPrice.class.getClassLoader());
        // The flag travels as one byte, written below as 1 or 0; any nonzero byte reads back as
        // true.
        recurring = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        ParcelUtils.writeEnum(status, dest);
        dest.writeString(productTitle);
        dest.writeString(productDesc);
        dest.writeString(orderDate);
        dest.writeString(orderStartDate);
        dest.writeString(orderEndDate);
        dest.writeString(promotionCode);
        dest.writeString(promotionName);
        dest.writeString(invoiceNumber);
        dest.writeString(invoiceRandomNumber);
        dest.writeString(paymentInfo);
        // A null price is written as a null marker, and readParcelable then returns null for it.
        dest.writeParcelable(price, flags);
        dest.writeByte((byte) (recurring ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GqlOrder> CREATOR = new Creator<GqlOrder>() {
        @Override
        public GqlOrder createFromParcel(Parcel in) {
            return new GqlOrder(in);
        }

        @Override
        public GqlOrder[] newArray(int size) {
            return new GqlOrder[size];
        }
    };
}

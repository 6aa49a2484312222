/*
 * One purchase record with its service window and optional tvod rental details, passed between
 * components as a Parcel and also marked Serializable. The nested TvodOrder is written as a
 * Parcelable inside the same Parcel, so the field orders of both classes must stay in step with
 * their readers.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PurchasedOrder implements Parcelable, Serializable {

    public String orderDate;         // 購買日期  ISO-8601
    public String orderStartDate;    // 服務有效開始日期    ISO-8601
    public String orderEndDate;      // 服務有效結束日期    ISO-8601
    public TvodOrder tvodOrder;      // TVOD 租賃的產品資訊
    public boolean isRedeem;         // 是否已兌換

    public PurchasedOrder(Parcel in) {
        orderDate = in.readString();
        orderStartDate = in.readString();
        orderEndDate = in.readString();
        tvodOrder = in.readParcelable(TvodOrder.class.getClassLoader());
        // The boolean travels as a single byte: 1 for true and 0 for false. Any nonzero byte reads
        // back as true.
        isRedeem = in.readByte() != 0;
    }

    public static final Creator<PurchasedOrder> CREATOR = new Creator<PurchasedOrder>() {
        @Override
        public PurchasedOrder createFromParcel(Parcel in) {
            return new PurchasedOrder(in);
        }

        @Override
        public PurchasedOrder[] newArray(int size) {
            return new PurchasedOrder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(orderDate);
        parcel.writeString(orderStartDate);
        parcel.writeString(orderEndDate);
        parcel.writeParcelable(tvodOrder, i);
        parcel.writeByte((byte) (isRedeem ? 1 : 0));
    }
}

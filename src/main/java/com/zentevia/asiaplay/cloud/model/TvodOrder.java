/*
 * One tvod rental order with ids, list and final price, and a watch window. It is parcelled as a
 * nested value of PurchasedOrder and is also Serializable. The write and read order is fixed:
 * three strings, two floats, then two strings.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TvodOrder implements Parcelable, Serializable {
    public String tvodOrderId;      // TvodOrder 的UUID
    public String orderId;          // 購買產品的 order ID
    public String videoId;          // 租賃影片的 VideoId
    /**
     * Prices are 32-bit floats, so a decimal such as 9.99 is held as the nearest float, not
     * exactly.
     */
    public float listPrice;          // 建議售價
    public float finalPrice;        // 實際售價
    public String watchStartDate;   // 觀看有效開始日期 ISO-8601
    public String watchEndDate;     // 觀看有效結束日期 ISO-8601

    /**
     * Reads in write order. The two floats sit between videoId and watchStartDate, and misplacing
     * them would shift every later string read.
     */
    public TvodOrder(Parcel in) {
        tvodOrderId = in.readString();
        orderId = in.readString();
        videoId = in.readString();
        listPrice = in.readFloat();
        finalPrice = in.readFloat();
        watchStartDate = in.readString();
        watchEndDate = in.readString();
    }

    public static final Creator<TvodOrder> CREATOR = new Creator<TvodOrder>() {
        @Override
        public TvodOrder createFromParcel(Parcel in) {
            return new TvodOrder(in);
        }

        @Override
        public TvodOrder[] newArray(int size) {
            return new TvodOrder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(tvodOrderId);
        parcel.writeString(orderId);
        parcel.writeString(videoId);
        parcel.writeFloat(listPrice);
        parcel.writeFloat(finalPrice);
        parcel.writeString(watchStartDate);
        parcel.writeString(watchEndDate);
    }
}

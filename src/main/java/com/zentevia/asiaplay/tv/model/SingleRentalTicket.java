/*
 * Single rental ticket holding the plan names in the local language and in English, the order id
 * and the service validity dates, all moved through a Parcel as strings.
 */
package com.zentevia.asiaplay.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SingleRentalTicket implements Parcelable {
    public String planLocalName;     // 當地語系的方案名稱
    public String planEngName;       // 英文的方案名稱
    public String orderId;           // Order 的 ID
    public String startDate;         // 服務有效開始日期 String (ISO 8601)
    public String expiredDate;       // 服務有效結束日期 String (ISO 8601)

    public SingleRentalTicket() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Five strings in a fixed order. The Parcel stores no field names, so a new field must be
     * added at the same position here and in the constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(planLocalName);
        parcel.writeString(planEngName);
        parcel.writeString(orderId);
        parcel.writeString(startDate);
        parcel.writeString(expiredDate);
    }

    /**
     * Null strings written above come back as null, so a ticket with no expiredDate still has none
     * after the round trip.
     */
    public SingleRentalTicket(Parcel in) {
        planLocalName = in.readString();
        planEngName = in.readString();
        orderId = in.readString();
        startDate = in.readString();
        expiredDate = in.readString();
    }

    public static final Creator<SingleRentalTicket> CREATOR = new Creator<SingleRentalTicket>() {
        @Override
        public SingleRentalTicket createFromParcel(Parcel in) {
            return new SingleRentalTicket(in);
        }

        @Override
        public SingleRentalTicket[] newArray(int size) {
            return new SingleRentalTicket[size];
        }
    };
}

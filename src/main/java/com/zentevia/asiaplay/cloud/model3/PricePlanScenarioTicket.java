/*
 * Records a ticket type and a count, mapped from JSON by Gson and parcelled with the enum handled
 * by ParcelUtils and the count written as an int.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentevia.asiaplay.cloud.model3.type.TicketType;
import com.zentevia.asiaplay.cloud.utils.ParcelUtils;
import com.google.gson.annotations.SerializedName;

public class PricePlanScenarioTicket implements Parcelable {

    @SerializedName("type")
    public TicketType type;

    /**
     * A primitive, so a count missing from the JSON is 0.
     */
    @SerializedName("count")
    public int count;

    /**
     * The enum must be read first because writeToParcel writes it first; readEnum and writeEnum
     * form a pair whose encodings must match.
     */
    public PricePlanScenarioTicket(Parcel in) {
        type = ParcelUtils.readEnum(TicketType.class, in);
        count = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeEnum(type, dest);
        dest.writeInt(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PricePlanScenarioTicket> CREATOR = new Creator<PricePlanScenarioTicket>() {
        @Override
        public PricePlanScenarioTicket createFromParcel(Parcel in) {
            return new PricePlanScenarioTicket(in);
        }

        @Override
        public PricePlanScenarioTicket[] newArray(int size) {
            return new PricePlanScenarioTicket[size];
        }
    };

    @Override
    public String toString() {
        return "PricePlanScenarioTicket{" +
                "type=" + type +
                ", count=" + count +
                '}';
    }
}

/*
 * Describes a price plan scenario: a behaviour type, description, ticket, upgrade flag and reason,
 * filled by Gson and parceled in declaration order. The boolean sits between two nested
 * Parcelables as a single byte, so both methods must keep ticket, upgrade and reason in the same
 * order to decode correctly.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentevia.asiaplay.cloud.model3.type.PricePlanScenarioBehaviorType;
import com.zentevia.asiaplay.cloud.utils.ParcelUtils;
import com.google.gson.annotations.SerializedName;

public class GqlPricePlanScenario implements Parcelable {

    @SerializedName("behaviorType")
    public PricePlanScenarioBehaviorType behaviorType;
    @SerializedName("description")
    public String                        description;
    @SerializedName("ticket")
    public PricePlanScenarioTicket       ticket;
    @SerializedName("upgrade")
    public boolean                       upgrade;
    @SerializedName("reason")
    public PricePlanScenarioReason       reason;

    public GqlPricePlanScenario(Parcel in) {
        // The behaviour type is read first, matching the ParcelUtils.writeEnum call that opens
        // writeToParcel.
        behaviorType = ParcelUtils.readEnum(PricePlanScenarioBehaviorType.class, in);
        description = in.readString();
        ticket = in.readParcelable(PricePlanScenarioTicket.class.getClassLoader());
        upgrade = in.readByte() != 0;
        reason = in.readParcelable(PricePlanScenarioReason.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeEnum(behaviorType, dest);
        dest.writeString(description);
        dest.writeParcelable(ticket, flags);
        // Written as 1 for true and 0 for false; the constructor treats any nonzero byte as true.
        dest.writeByte((byte) (upgrade ? 1 : 0));
        dest.writeParcelable(reason, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GqlPricePlanScenario> CREATOR = new Creator<GqlPricePlanScenario>() {
        @Override
        public GqlPricePlanScenario createFromParcel(Parcel in) {
            return new GqlPricePlanScenario(in);
        }

        @Override
        public GqlPricePlanScenario[] newArray(int size) {
            return new GqlPricePlanScenario[size];
        }
    };
}

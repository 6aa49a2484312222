/*
 * Describes which purchase options apply for a plan scenario code: counts for two kinds of ticket
 * and flags for a rent option and a monthly plan. It is parsed by Gson from a JSON string and
 * moved between components as a Parcel.
 */
package com.zentevia.asiaplay.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class PlanScenario implements Parcelable {
    public PlanScenario() {
    }

    public String planScenarioCode;
    public int hotPickTicketCount;
    public boolean showRentThisItem;
    public int tryMeTicketCount;
    public boolean showMonthlyPlan;

    /**
     * Unlike the other models here this takes the raw JSON string; keys absent from it leave the
     * counts at 0, the flags false and the code null.
     */
    public static PlanScenario getInstanceFromJson(String jsonString) {
        Gson g = new Gson();
        return g.fromJson(jsonString, PlanScenario.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(planScenarioCode);
        dest.writeInt(hotPickTicketCount);
        dest.writeByte((byte) (showRentThisItem ? 1 : 0));
        dest.writeInt(tryMeTicketCount);
        dest.writeByte((byte) (showMonthlyPlan ? 1 : 0));
    }

    public static final Creator<PlanScenario> CREATOR = new Creator<PlanScenario>() {
        @Override
        public PlanScenario createFromParcel(Parcel in) {
            return new PlanScenario(in);
        }

        @Override
        public PlanScenario[] newArray(int size) {
            return new PlanScenario[size];
        }
    };

    /**
     * Reads string, int, byte, int, byte in the write order; each flag is true for any non-zero
     * byte.
     */
    public PlanScenario(Parcel in) {
        planScenarioCode = in.readString();
        hotPickTicketCount = in.readInt();
        showRentThisItem = in.readByte() != 0;
        tryMeTicketCount = in.readInt();
        showMonthlyPlan = in.readByte() != 0;
    }
}

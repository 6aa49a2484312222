/*
 * Holds a plan scenario's code, two ticket counts and two display flags. An instance is built
 * either from JSON text through Gson or from a Parcel, so it can be passed between Android
 * components, and it writes itself back out to a Parcel in one fixed field order.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class PlanScenario implements Parcelable {

    public String planScenarioCode;
    public int hotPickTicketCount;
    public boolean showRentThisItem;
    public int tryMeTicketCount;
    public boolean showMonthlyPlan;


    /**
     * Makes a new Gson for each call and maps JSON keys onto the public fields by field name. A
     * null input makes Gson return null, and malformed text makes it throw.
     */
    public static PlanScenario getInstanceFromJson(String data) {
        Gson gson = new Gson();
        PlanScenario planScenario = gson.fromJson(data, PlanScenario.class);
        return planScenario;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel stores values without names, so this order must match the Parcel constructor
        // exactly. Each boolean goes out as one byte: 1 for true, 0 for false.
        dest.writeString(this.planScenarioCode);
        dest.writeInt(this.hotPickTicketCount);
        dest.writeByte(this.showRentThisItem ? (byte) 1 : (byte) 0);
        dest.writeInt(this.tryMeTicketCount);
        dest.writeByte(this.showMonthlyPlan ? (byte) 1 : (byte) 0);
    }

    public PlanScenario() {
    }

    public PlanScenario(Parcel in) {
        this.planScenarioCode = in.readString();
        this.hotPickTicketCount = in.readInt();
        // Any nonzero byte reads back as true, mirroring the 1 or 0 written by writeToParcel.
        this.showRentThisItem = in.readByte() != 0;
        this.tryMeTicketCount = in.readInt();
        this.showMonthlyPlan = in.readByte() != 0;
    }
}

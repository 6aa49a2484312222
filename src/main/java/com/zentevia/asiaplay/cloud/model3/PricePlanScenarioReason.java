/*
 * Pairs a code with a message for a price plan scenario. Gson fills it, it is parcelled as two
 * strings, and toString renders it as a readable one-line summary.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PricePlanScenarioReason implements Parcelable {

    @SerializedName("code")
    public String code;

    @SerializedName("message")
    public String message;

    /**
     * Reads code then message, the order in which writeToParcel writes them.
     */
    public PricePlanScenarioReason(Parcel in) {
        code = in.readString();
        message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PricePlanScenarioReason> CREATOR = new Creator<PricePlanScenarioReason>() {
        @Override
        public PricePlanScenarioReason createFromParcel(Parcel in) {
            return new PricePlanScenarioReason(in);
        }

        @Override
        public PricePlanScenarioReason[] newArray(int size) {
            return new PricePlanScenarioReason[size];
        }
    };

    /**
     * Builds text such as PricePlanScenarioReason{code='X', message='Y'}; a null field prints as
     * null inside the quotes.
     */
    @Override
    public String toString() {
        return "PricePlanScenarioReason{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}

/*
 * Carries a parental PIN string and an integer parental setting under the JSON keys parentalPin
 * and parentalSet, with plain getters and setters.
 */
package com.zentevia.asiaplay.cloud.apiparam;

import com.google.gson.annotations.SerializedName;

public class SetParentalControlParam {

    @SerializedName(value = "parentalPin")
    public String parentalPin;

    @SerializedName(value = "parentalSet")
    public int parentalSet;

    public SetParentalControlParam(String parentalPin, int parentalSet) {
        this.parentalPin = parentalPin;
        this.parentalSet = parentalSet;
    }

    public String getParentalPin() {
        return parentalPin;
    }

    public int getParentalSet() {
        return parentalSet;
    }

    public void setParentalPin(String parentalPin) {
        this.parentalPin = parentalPin;
    }

    public void setParentalSet(int parentalSet) {
        this.parentalSet = parentalSet;
    }

    /**
     * Prints parentalSet before parentalPin, each in single quotes, e.g.
     * SetParentalControlParam{parentalSet = '1',parentalPin = '1234'}.
     */
    @Override
    public String toString() {
        return
                "SetParentalControlParam{" +
                        "parentalSet = '" + parentalSet + '\'' +
                        ",parentalPin = '" + parentalPin + '\'' +
                        "}";
    }
}

/*
 * Holds a single non-null device activation code string as an immutable value with accessor,
 * toString, equals and hashCode; rejecting null in the constructor is what lets equals and
 * hashCode call methods on the field without null checks.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public abstract class $AutoValue_ActivateDeviceCode extends ActivateDeviceCode {

    public final String activateDeviceCode;

    public $AutoValue_ActivateDeviceCode(
            String activateDeviceCode) {
        // Fails fast with a NullPointerException that names the field.
        if (activateDeviceCode == null) {
            throw new NullPointerException("Null activateDeviceCode");
        }
        this.activateDeviceCode = activateDeviceCode;
    }

    @Override
    @SerializedName("activateDeviceCode")
    public String activateDeviceCode() {
        return activateDeviceCode;
    }

    @Override
    public String toString() {
        return "ActivateDeviceCode{"
                + "activateDeviceCode=" + activateDeviceCode
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ActivateDeviceCode) {
            ActivateDeviceCode that = (ActivateDeviceCode) o;
            return this.activateDeviceCode.equals(that.activateDeviceCode());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        // Example: 1 * 1000003 = 1000003, then XOR with the code's hash; for the code "a" (hash
        // 97) the result is 999970.
        h$ ^= this.activateDeviceCode.hashCode();
        return h$;
    }

}

/*
 * Holds whether parental control is switched on, its PIN, whether the setting is available, and an
 * error message, and passes them between components as a Parcel.
 */
package com.zentevia.asiaplay.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ParentalControlConfig implements Parcelable {
    public ParentalControlConfig() {
    }

    public boolean parentalEnabled;
    public String parentalPin;
    public boolean isAvailable;
    public String errorMessage;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is packed into one byte, 1 or 0, and read back as true for any non-zero
        // byte; the byte, string, byte, string order must match the Parcel constructor.
        dest.writeByte((byte) (parentalEnabled ? 1 : 0));
        dest.writeString(parentalPin);
        dest.writeByte((byte) (isAvailable ? 1 : 0));
        dest.writeString(errorMessage);
    }

    public static final Creator<ParentalControlConfig> CREATOR = new Creator<ParentalControlConfig>() {
        @Override
        public ParentalControlConfig createFromParcel(Parcel in) {
            return new ParentalControlConfig(in);
        }

        @Override
        public ParentalControlConfig[] newArray(int size) {
            return new ParentalControlConfig[size];
        }
    };

    public ParentalControlConfig(Parcel in) {
        parentalEnabled = in.readByte() != 0;
        parentalPin = in.readString();
        isAvailable = in.readByte() != 0;
        errorMessage = in.readString();
    }
}

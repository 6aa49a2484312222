/*
 * Holds a registered device's ids, name, model, registration id and created and updated dates as
 * strings, and moves them through Parcels.
 */
package com.zentevia.asiaplay.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Device implements Parcelable {
    public String deviceId;
    public String deviceName;
    public String deviceModel;
    public String registrationId;
    public String createdDate;
    public String updatedDate;
    public String uniqueId;

    /**
     * Leaves every field null.
     */
    public Device() {
    }

    /**
     * All seven strings are read in the order writeToParcel writes them; adding or moving a field
     * needs the same change in both places, or later fields land in the wrong members.
     */
    public Device(Parcel in) {
        deviceId = in.readString();
        deviceName = in.readString();
        deviceModel = in.readString();
        registrationId = in.readString();
        createdDate = in.readString();
        updatedDate = in.readString();
        uniqueId = in.readString();
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(deviceName);
        dest.writeString(deviceModel);
        dest.writeString(registrationId);
        dest.writeString(createdDate);
        dest.writeString(updatedDate);
        dest.writeString(uniqueId);
    }
}

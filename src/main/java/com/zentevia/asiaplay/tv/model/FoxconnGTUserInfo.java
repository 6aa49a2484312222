/*
 * Holds a user id, token, device code and phone number that start as empty strings and are filled
 * in by merging, with a check for whether the phone, token or user id is still empty.
 */
package com.zentevia.asiaplay.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FoxconnGTUserInfo implements Parcelable {
    public String userId;
    public String token;
    public String deviceCode;
    public String phone;

    public FoxconnGTUserInfo() {
        this.userId = "";
        this.token = "";
        this.deviceCode = "";
        this.phone = "";
    }

    public FoxconnGTUserInfo(Parcel in) {
        userId = in.readString();
        token = in.readString();
        deviceCode = in.readString();
        phone = in.readString();
    }

    /**
     * deviceCode is not part of this check, so an empty device code alone does not count as
     * missing info.
     */
    public boolean haveEmptyInfo(){
        return this.phone.isEmpty() || this.token.isEmpty() || this.userId.isEmpty();
    }

    /**
     * Overwrites a field only with a non-null, non-empty value and returns this for chaining;
     * setInfo("u1", "", null, "") on a new object sets only userId, leaving haveEmptyInfo true.
     */
    public FoxconnGTUserInfo setInfo(String userId, String token, String deviceCode, String phone){
        if (userId != null && !userId.isEmpty())
        this.userId = userId;

        if (token != null && !token.isEmpty())
        this.token = token;

        if (deviceCode != null && !deviceCode.isEmpty())
        this.deviceCode = deviceCode;

        if (phone != null && !phone.isEmpty())
            this.phone = phone;

        return this;
    }

    public static final Creator<FoxconnGTUserInfo> CREATOR = new Creator<FoxconnGTUserInfo>() {
        @Override
        public FoxconnGTUserInfo createFromParcel(Parcel in) {
            return new FoxconnGTUserInfo(in);
        }

        @Override
        public FoxconnGTUserInfo[] newArray(int size) {
            return new FoxconnGTUserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(token);
        dest.writeString(deviceCode);
        dest.writeString(phone);
    }
}

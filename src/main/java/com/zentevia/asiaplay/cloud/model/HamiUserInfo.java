/*
 * Builds a user record from a JSON reply and carries it between Android components as a
 * Parcelable. parseJsonData copies two top-level dates, then six account fields when a nested
 * "hamiPassUser" object exists, and keeps the whole source JSONObject. writeToParcel and the
 * Parcel constructor move the eight copied fields in one fixed order. The kept JSONObject is not
 * part of the parcel.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class HamiUserInfo implements Parcelable {

    /**
     * Source-retention only and has no members, so it has no runtime effect and does not limit
     * what status may hold.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }

    public static final String STATUS_ACTIVE = "active";
    public static final String STATUS_INACTIVE = "inactive";
    public static final String STATUS_UNKNOWN = "unknown";

    public String createdDate;
    public String updatedDate;
    public String userId;
    public @Status
    String status;
    public int inactiveFlag;
    public int hamiPassCredit;
    public String activeDate;
    public String inactiveDate;
    /**
     * Only parseJsonData sets this. An instance rebuilt from a Parcel has it null, so its toString
     * returns "null".
     */
    public JSONObject jsonObject;

    public HamiUserInfo() {

    }

    /**
     * The argument must be non-null. optString gives an empty string, not null, for a missing key.
     * Without "hamiPassUser", userId, status and both dates stay null and both ints stay 0.
     */
    public static HamiUserInfo parseJsonData(JSONObject jsonObject) {
        HamiUserInfo userInfo = new HamiUserInfo();
        userInfo.createdDate = jsonObject.optString("createdDate");
        userInfo.updatedDate = jsonObject.optString("updatedDate");
        JSONObject hamiPassUser = jsonObject.optJSONObject("hamiPassUser");

        if (hamiPassUser != null) {
            userInfo.userId = hamiPassUser.optString("userId");
            userInfo.status = hamiPassUser.optString("status");
            userInfo.inactiveFlag = hamiPassUser.optInt("inactiveFlag", 0);
            userInfo.hamiPassCredit = hamiPassUser.optInt("hamiPassCredit", 0);
            userInfo.activeDate = hamiPassUser.optString("activeDate");
            userInfo.inactiveDate = hamiPassUser.optString("inactiveDate");
        }

        userInfo.jsonObject = jsonObject;
        return userInfo;
    }

    @Override
    public String toString() {
        return jsonObject != null ? jsonObject.toString() : "null";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads each write back at the same position. Adding or reordering
        // a field on one side only would shift every later read onto its neighbour's value.
        dest.writeString(this.createdDate);
        dest.writeString(this.updatedDate);
        dest.writeString(this.userId);
        dest.writeString(this.status);
        dest.writeInt(this.inactiveFlag);
        dest.writeInt(this.hamiPassCredit);
        dest.writeString(this.activeDate);
        dest.writeString(this.inactiveDate);
    }

    public HamiUserInfo(Parcel in) {
        this.createdDate = in.readString();
        this.updatedDate = in.readString();
        this.userId = in.readString();
        this.status = in.readString();
        this.inactiveFlag = in.readInt();
        this.hamiPassCredit = in.readInt();
        this.activeDate = in.readString();
        this.inactiveDate = in.readString();
    }

    public static final Creator<HamiUserInfo> CREATOR = new Creator<HamiUserInfo>() {
        @Override
        public HamiUserInfo createFromParcel(Parcel source) {
            return new HamiUserInfo(source);
        }

        @Override
        public HamiUserInfo[] newArray(int size) {
            return new HamiUserInfo[size];
        }
    };
}

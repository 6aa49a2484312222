/*
 * Gson model that holds the unread notification count from an update reply. It is also Parcelable,
 * so the count can pass between Android components.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NotificationUpdateResponse implements Parcelable {

    @SerializedName("unreadCount")
    public int unreadCount;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.unreadCount);
    }

    /**
     * The only constructor reads the single int that writeToParcel wrote. Any new field must be
     * written and read at the same position.
     */
    public NotificationUpdateResponse(Parcel in) {
        this.unreadCount = in.readInt();
    }

    public static final Parcelable.Creator<NotificationUpdateResponse> CREATOR = new Parcelable.Creator<NotificationUpdateResponse>() {
        @Override
        public NotificationUpdateResponse createFromParcel(Parcel source) {
            return new NotificationUpdateResponse(source);
        }

        @Override
        public NotificationUpdateResponse[] newArray(int size) {
            return new NotificationUpdateResponse[size];
        }
    };
}

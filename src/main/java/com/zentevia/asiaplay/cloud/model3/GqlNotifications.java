/*
 * Holds a page of notifications, with an optional total count and the records themselves, as Gson
 * reads them from JSON and as they travel through a Parcel. The outer class writes a presence byte
 * before the count so a null Integer survives the trip, then hands the record list to
 * Notification's CREATOR, which reads each record's strings and labels in the order its
 * writeToParcel emits them.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GqlNotifications implements Parcelable {

    /**
     * Boxed, so an absent JSON count stays null rather than 0; the Parcel code below keeps that
     * distinction.
     */
    @SerializedName("totalCount")
    public Integer totalCount;
    @SerializedName("records")
    public List<Notification> records;

    public GqlNotifications(Parcel in) {
        // leading byte marks whether totalCount is present
        if (in.readByte() == 0) {
            totalCount = null;
        } else {
            totalCount = in.readInt();
        }
        records = in.createTypedArrayList(Notification.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example, a count of 5 writes byte 1 then int 5, while null writes only byte 0 and no
        // int, matching the constructor's branch.
        if (totalCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(totalCount);
        }
        dest.writeTypedList(records);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GqlNotifications> CREATOR = new Creator<GqlNotifications>() {
        @Override
        public GqlNotifications createFromParcel(Parcel in) {
            return new GqlNotifications(in);
        }

        @Override
        public GqlNotifications[] newArray(int size) {
            return new GqlNotifications[size];
        }
    };

    /**
     * One notification record; its five fields are parceled as four strings followed by a string
     * list.
     */
    public static class Notification implements Parcelable {

        @SerializedName("body")
        public String       body;
        @SerializedName("id")
        public String       id;
        @SerializedName("status")
        public String       status;
        @SerializedName("title")
        public String       title;
        @SerializedName("labels")
        public List<String> labels;

        public Notification(Parcel in) {
            body = in.readString();
            id = in.readString();
            status = in.readString();
            title = in.readString();
            // Returns null when a null labels list was written, not an empty list.
            labels = in.createStringArrayList();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(body);
            dest.writeString(id);
            dest.writeString(status);
            dest.writeString(title);
            dest.writeStringList(labels);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Notification> CREATOR = new Creator<Notification>() {
            @Override
            public Notification createFromParcel(Parcel in) {
                return new Notification(in);
            }

            @Override
            public Notification[] newArray(int size) {
                return new Notification[size];
            }
        };
    }
}

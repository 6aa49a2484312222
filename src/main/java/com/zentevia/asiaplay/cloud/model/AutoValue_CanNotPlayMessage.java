/*
 * Parcels a nullable title and message pair, forwarding both to $AutoValue_CanNotPlayMessage and
 * writing each one as a presence flag followed by its value.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class AutoValue_CanNotPlayMessage extends $AutoValue_CanNotPlayMessage {

    public AutoValue_CanNotPlayMessage(
            String title,
            String message) {
        super(title, message);
    }

    public static final Parcelable.Creator<AutoValue_CanNotPlayMessage> CREATOR =
            new Parcelable.Creator<AutoValue_CanNotPlayMessage>() {
                @Override
                public AutoValue_CanNotPlayMessage createFromParcel(Parcel in) {
                    // Java evaluates the arguments left to right, so title is read before message,
                    // matching the write order; a flag of 0 means a string follows, and any other
                    // flag gives null.
                    return new AutoValue_CanNotPlayMessage(in.readInt() == 0 ? in.readString() : null, in.readInt() == 0 ? in.readString() : null);
                }

                @Override
                public AutoValue_CanNotPlayMessage[] newArray(int size) {
                    return new AutoValue_CanNotPlayMessage[size];
                }
            };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (title() == null) {
            // 1 marks a null title and has no string after it, e.g. a null title with message "x"
            // writes 1, 0, "x".
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(title());
        }
        if (message() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(message());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

}

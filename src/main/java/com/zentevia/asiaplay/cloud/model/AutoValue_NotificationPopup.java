/*
 * Parcelable value holding a nullable Integer timeout, stored in a Parcel as a presence flag
 * followed by the value when one exists.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class AutoValue_NotificationPopup extends $AutoValue_NotificationPopup {

    public AutoValue_NotificationPopup(
            Integer timeoutDurationInSecond) {
        super(timeoutDurationInSecond);
    }

    public static final Parcelable.Creator<AutoValue_NotificationPopup> CREATOR =
            new Parcelable.Creator<AutoValue_NotificationPopup>() {
                @Override
                public AutoValue_NotificationPopup createFromParcel(Parcel in) {
                    // A leading 0 means an int follows, and any other flag means null; e.g. 0 then
                    // 30 gives 30, while 1 on its own gives null and no second int is read.
                    return new AutoValue_NotificationPopup(in.readInt() == 0 ? Integer.valueOf(in.readInt()) : null);
                }

                @Override
                public AutoValue_NotificationPopup[] newArray(int size) {
                    return new AutoValue_NotificationPopup[size];
                }
            };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing 1 for null and 0 for present matches the test in createFromParcel. The unboxing
        // below is reached only for a non-null value.
        if (timeoutDurationInSecond() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeInt(timeoutDurationInSecond());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

}

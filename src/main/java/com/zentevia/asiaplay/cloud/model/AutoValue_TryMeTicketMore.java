/*
 * Parcelable implementation for a single enabled flag, stored in the Parcel as one int.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;

public final class AutoValue_TryMeTicketMore extends $AutoValue_TryMeTicketMore {

    public static final Creator<AutoValue_TryMeTicketMore> CREATOR = new Creator<AutoValue_TryMeTicketMore>() {
        @Override
        public AutoValue_TryMeTicketMore createFromParcel(Parcel in) {
            // Any int other than 1 reads back as false, so a true flag is written as 1 and
            // restored as true.
            return new AutoValue_TryMeTicketMore(
                (in.readInt() == 1));
        }

        @Override
        public AutoValue_TryMeTicketMore[] newArray(int size) {
            return new AutoValue_TryMeTicketMore[size];
        }
    };

    public AutoValue_TryMeTicketMore(
        final boolean enabled) {
        super(enabled);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isEnabled() ? 1 : 0);
    }

}

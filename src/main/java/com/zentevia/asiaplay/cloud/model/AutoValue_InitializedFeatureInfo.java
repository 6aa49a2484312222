/*
 * Parcels five nullable strings (title, message, action, link and content), forwarding them to
 * $AutoValue_InitializedFeatureInfo and writing each one through writeNullable.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class AutoValue_InitializedFeatureInfo extends $AutoValue_InitializedFeatureInfo {

    public AutoValue_InitializedFeatureInfo(
            String title,
            String message,
            String action,
            String link,
            String content) {
        super(title, message, action, link, content);
    }

    public static final Parcelable.Creator<AutoValue_InitializedFeatureInfo> CREATOR =
            new Parcelable.Creator<AutoValue_InitializedFeatureInfo>() {
                @Override
                public AutoValue_InitializedFeatureInfo createFromParcel(Parcel in) {
                    // Arguments are evaluated left to right, so each flag and string is read in
                    // the write order below; reordering either side would put values into the
                    // wrong fields without raising any error.
                    return new AutoValue_InitializedFeatureInfo(in.readInt() == 0 ? in.readString() : null, in.readInt() == 0 ? in.readString() : null, in.readInt() == 0 ? in.readString() : null, in.readInt() == 0 ? in.readString() : null, in.readInt() == 0 ? in.readString() : null);
                }

                @Override
                public AutoValue_InitializedFeatureInfo[] newArray(int size) {
                    return new AutoValue_InitializedFeatureInfo[size];
                }
            };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeNullable(dest, title());
        writeNullable(dest, message());
        writeNullable(dest, action());
        writeNullable(dest, link());
        writeNullable(dest, content());
    }

    /**
     * Writes 1 alone for null, or 0 followed by the string, e.g. "go" becomes 0, "go";
     * createFromParcel reads a string only after a 0.
     */
    private static void writeNullable(Parcel dest, String value) {
        if (value == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(value);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

}

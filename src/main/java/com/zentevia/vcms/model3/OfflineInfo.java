/*
 * Offline-playback flag and version number, parceled as one byte for the flag followed by an int.
 */
package com.zentevia.vcms.model3;

import android.os.Parcel;
import android.os.Parcelable;

public class OfflineInfo implements Parcelable {
    public boolean supported;
    public int version;

    public OfflineInfo() {
    }

    @Override
    public String toString() {
        // The label "support" differs from the field name supported, so logs show that key.
        return "OfflineInfo{" +
                "support=" + supported +
                ", version=" + version +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel here carries the boolean as a single byte: 1 for true and 0 for false.
        dest.writeByte(this.supported ? (byte) 1 : (byte) 0);
        dest.writeInt(this.version);
    }

    public OfflineInfo(Parcel in) {
        // Any nonzero byte reads as true, so 1 becomes true and 0 becomes false.
        this.supported = in.readByte() != 0;
        this.version = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OfflineInfo> CREATOR = new Creator<OfflineInfo>() {
        @Override
        public OfflineInfo createFromParcel(Parcel source) {
            return new OfflineInfo(source);
        }

        @Override
        public OfflineInfo[] newArray(int size) {
            return new OfflineInfo[size];
        }
    };
}

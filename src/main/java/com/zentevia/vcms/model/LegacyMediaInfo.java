/*
 * Bundles a VideoInfo and a LicenseInfo into one Parcelable, writing each as a nested parcelable
 * so that the receiving side rebuilds both through their own CREATORs.
 */
package com.zentevia.vcms.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LegacyMediaInfo implements Parcelable {
    public VideoInfo videoInfo;
    public LicenseInfo licenseInfo;

    public LegacyMediaInfo(Parcel in) {
        // readParcelable needs a class loader that can locate the nested type's CREATOR, and a
        // null written by writeParcelable comes back as null.
        videoInfo = in.readParcelable(VideoInfo.class.getClassLoader());
        licenseInfo = in.readParcelable(LicenseInfo.class.getClassLoader());
    }

    /**
     * No-arg constructor leaves both parts null for the caller to fill before parceling.
     */
    public LegacyMediaInfo() {
    }

    @Override
    public String toString() {
        return "LegacyMediaInfo{" +
                "videoInfo=" + videoInfo +
                ", licenseInfo=" + licenseInfo +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence videoInfo then licenseInfo must match the Parcel constructor's reads.
        dest.writeParcelable(videoInfo, flags);
        dest.writeParcelable(licenseInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LegacyMediaInfo> CREATOR = new Creator<LegacyMediaInfo>() {
        @Override
        public LegacyMediaInfo createFromParcel(Parcel in) {
            return new LegacyMediaInfo(in);
        }

        @Override
        public LegacyMediaInfo[] newArray(int size) {
            return new LegacyMediaInfo[size];
        }
    };
}

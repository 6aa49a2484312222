/*
 * Carries license-server details and optional AES material for a media item, with a Parcelable
 * form that passes it between components. Only licenseKey, licenseServer, drmType and aesInfo go
 * into the parcel, in that sequence. The two maps are left out, so a copy rebuilt from a parcel
 * has them null even though toString prints them.
 */
package com.zentevia.vcms.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public class LicenseInfo implements Parcelable {
    public Map<String, String> resourcePathParams;
    public Map<String, String> resourcePathProperties;
    public String licenseKey;
    public String licenseServer;
    public String drmType;
    public AESInfo aesInfo;

    /**
     * Reads the three strings, then aesInfo, in writeToParcel's sequence; aesInfo is rebuilt
     * through AESInfo.CREATOR, which is found via AESInfo's class loader.
     */
    public LicenseInfo(Parcel in) {
        licenseKey = in.readString();
        licenseServer = in.readString();
        drmType = in.readString();
        aesInfo = in.readParcelable(AESInfo.class.getClassLoader());
    }

    public LicenseInfo() {
    }

    @Override
    public String toString() {
        return "LicenseInfo{" +
                "resourcePathParams=" + resourcePathParams +
                ", resourcePathProperties=" + resourcePathProperties +
                ", licenseKey='" + licenseKey + '\'' +
                ", licenseServer='" + licenseServer + '\'' +
                ", drmType='" + drmType + '\'' +
                ", aesInfo=" + aesInfo +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(licenseKey);
        dest.writeString(licenseServer);
        dest.writeString(drmType);
        // aesInfo is written last as a nested parcelable; a null aesInfo is written as null and
        // read back as null.
        dest.writeParcelable(aesInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LicenseInfo> CREATOR = new Creator<LicenseInfo>() {
        @Override
        public LicenseInfo createFromParcel(Parcel in) {
            return new LicenseInfo(in);
        }

        @Override
        public LicenseInfo[] newArray(int size) {
            return new LicenseInfo[size];
        }
    };
}

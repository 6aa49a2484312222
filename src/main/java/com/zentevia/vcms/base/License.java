/*
 * Parcelable DRM license: the url and header map are written and read back in one fixed order, and
 * the map goes through ParcelUtils so that a null map stays null.
 */
package com.zentevia.vcms.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/**
 * DRM license server of a media item and the extra headers its requests carry.
 */
public class License implements Parcelable {
    public String url;
    /**
     * May be null; ParcelUtils writes it as a count of -1 and reads it back as null.
     */
    public Map<String, String> headers;

    public License() {
    }

    /**
     * Reads url then headers, the order writeToParcel writes them.
     */
    public License(Parcel in) {
        url = in.readString();
        headers = ParcelUtils.readStringMap(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        ParcelUtils.writeStringMap(headers, dest);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    public static final Creator<License> CREATOR = new Creator<License>() {
        @Override
        public License createFromParcel(Parcel in) {
            return new License(in);
        }

        @Override
        public License[] newArray(int size) {
            return new License[size];
        }
    };
}

/*
 * Wraps the single shortLink string from a JSON response, carries it through a Parcel, and gives
 * it value equality and hashing based on that string alone.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShortLinkResponse implements Parcelable {

    /**
     * Gson fills this field from the "shortLink" JSON key.
     */
    @SerializedName("shortLink")
    public String shortLink;

    public ShortLinkResponse(Parcel in) {
        this.shortLink = in.readString();
    }

    public static final Creator<ShortLinkResponse> CREATOR = new Creator<ShortLinkResponse>() {
        @Override
        public ShortLinkResponse createFromParcel(Parcel in) {
            return new ShortLinkResponse(in);
        }

        @Override
        public ShortLinkResponse[] newArray(int size) {
            return new ShortLinkResponse[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Comparing exact classes rather than using instanceof keeps equality symmetric. A null
        // argument or an object of a different class is never equal.
        if (obj == null || ShortLinkResponse.class != obj.getClass()) return false;
        ShortLinkResponse that = (ShortLinkResponse) obj;
        // Two instances whose shortLink is null in both count as equal, which matches hashCode
        // returning 0 for a null link.
        return shortLink != null ? shortLink.equals(that.shortLink) : that.shortLink == null;
    }

    @Override
    public int hashCode() {
        return shortLink != null ? shortLink.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ShortLinkResponse{" +
                "shortLink='" + shortLink + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only shortLink, which the Parcel constructor reads back as its single value.
        dest.writeString(this.shortLink);
    }

}

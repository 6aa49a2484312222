/*
 * Holds a rating's type and message strings and passes the pair through an Android Parcel. The
 * Parcel constructor reads the two strings back in the order writeToParcel wrote them, so both
 * methods must change together.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GqlRating implements Parcelable {
    @SerializedName("type")
    public String type;
    @SerializedName("message")
    public String message;

    public GqlRating() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a missing type or message is read back as null.
        dest.writeString(this.type);
        dest.writeString(this.message);
    }

    public GqlRating(Parcel in) {
        this.type = in.readString();
        this.message = in.readString();
    }

    public static final Creator<GqlRating> CREATOR = new Creator<GqlRating>() {
        @Override
        public GqlRating createFromParcel(Parcel in) {
            return new GqlRating(in);
        }

        @Override
        public GqlRating[] newArray(int size) {
            return new GqlRating[size];
        }
    };
}

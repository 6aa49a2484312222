/*
 * Holds one boolean that Gson reads from the "valid" key, and carries it through a Parcel as a
 * single byte.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ValidActivationTokenResult implements Parcelable {

    /**
     * If the key is missing from the JSON, this keeps the boolean default of false.
     */
    @SerializedName("valid")
    public boolean valid;

    public boolean isValid() {
        return valid;
    }

    public static final Creator<ValidActivationTokenResult> CREATOR = new Creator<ValidActivationTokenResult>() {
        @Override
        public ValidActivationTokenResult createFromParcel(Parcel in) {
            return new ValidActivationTokenResult(in);
        }

        @Override
        public ValidActivationTokenResult[] newArray(int size) {
            return new ValidActivationTokenResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
       // Writes 1 for true and 0 for false. The Parcel constructor treats any nonzero byte as
       // true.
       dest.writeByte((byte) (this.valid ? 1 : 0));
    }

    public ValidActivationTokenResult(Parcel in) {
        this.valid = in.readByte() != 0;
    }

}

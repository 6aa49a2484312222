/*
 * Parcelable holder of two byte arrays and an int length, written and read back in the fixed
 * sequence key, iv, keyLength.
 */
package com.zentevia.vcms.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AESInfo implements Parcelable {
    public byte[] key;
    public byte[] iv;
    public int keyLength;

    /**
     * Reads fields in the same sequence writeToParcel writes them, because a Parcel is read
     * positionally and a mismatch would shift every later field.
     */
    public AESInfo(Parcel in) {
        // createByteArray returns null when writeByteArray was given null, so key and iv may be
        // null after unparceling.
        key = in.createByteArray();
        iv = in.createByteArray();
        keyLength = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(key);
        dest.writeByteArray(iv);
        dest.writeInt(keyLength);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AESInfo> CREATOR = new Creator<AESInfo>() {
        @Override
        public AESInfo createFromParcel(Parcel in) {
            return new AESInfo(in);
        }

        @Override
        public AESInfo[] newArray(int size) {
            return new AESInfo[size];
        }
    };
}

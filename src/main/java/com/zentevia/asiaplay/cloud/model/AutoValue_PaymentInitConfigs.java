/*
 * Parcelable value holding one boolean flag, which is stored in a Parcel as an int.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class AutoValue_PaymentInitConfigs extends $AutoValue_PaymentInitConfigs {

    public AutoValue_PaymentInitConfigs(
            boolean showIndihomeTvodPacks) {
        super(showIndihomeTvodPacks);
    }

    public static final Parcelable.Creator<AutoValue_PaymentInitConfigs> CREATOR =
            new Parcelable.Creator<AutoValue_PaymentInitConfigs>() {
                @Override
                public AutoValue_PaymentInitConfigs createFromParcel(Parcel in) {
                    // Only 1 reads as true; any other int, 0 included, reads as false.
                    return new AutoValue_PaymentInitConfigs(in.readInt() == 1);
                }

                @Override
                public AutoValue_PaymentInitConfigs[] newArray(int size) {
                    return new AutoValue_PaymentInitConfigs[size];
                }
            };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // true becomes 1 and false becomes 0, which matches the == 1 test used when the value is
        // read back.
        dest.writeInt(showIndihomeTvodPacks() ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}

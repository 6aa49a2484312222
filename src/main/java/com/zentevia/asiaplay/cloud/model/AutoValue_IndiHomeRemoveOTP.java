/*
 * Parcels the isEnabled flag, inherited from the superclass, as one int, 1 for true and 0 for
 * false, and the Creator rebuilds the object from that int.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class AutoValue_IndiHomeRemoveOTP extends $AutoValue_IndiHomeRemoveOTP {

  public AutoValue_IndiHomeRemoveOTP(
      boolean isEnabled) {
    super(isEnabled);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(isEnabled() ? 1 : 0);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<AutoValue_IndiHomeRemoveOTP> CREATOR = new Parcelable.Creator<AutoValue_IndiHomeRemoveOTP>() {
    @Override
    public AutoValue_IndiHomeRemoveOTP createFromParcel(Parcel in) {
      // Only exactly 1 reads back as true; 0 or any other value gives false.
      return new AutoValue_IndiHomeRemoveOTP((in.readInt() == 1));
    }
    @Override
    public AutoValue_IndiHomeRemoveOTP[] newArray(int size) {
      return new AutoValue_IndiHomeRemoveOTP[size];
    }
  };

}

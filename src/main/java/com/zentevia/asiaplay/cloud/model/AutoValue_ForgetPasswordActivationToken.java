/*
 * Parcels a single forget-password token, guarding it with a marker int so that a null token is
 * restored as null.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class AutoValue_ForgetPasswordActivationToken extends $AutoValue_ForgetPasswordActivationToken {

  public AutoValue_ForgetPasswordActivationToken(
      String forgetPasswordToken) {
    super(forgetPasswordToken);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Writes 1 alone for null, or 0 followed by the token.
    if (forgetPasswordToken() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(forgetPasswordToken());
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<AutoValue_ForgetPasswordActivationToken> CREATOR = new Parcelable.Creator<AutoValue_ForgetPasswordActivationToken>() {
    @Override
    public AutoValue_ForgetPasswordActivationToken createFromParcel(Parcel in) {
      // The string is read only after a 0 marker; any other marker gives null, for example the 1
      // written for a null token.
      return new AutoValue_ForgetPasswordActivationToken((in.readInt() == 0 ? in.readString() : null));
    }
    @Override
    public AutoValue_ForgetPasswordActivationToken[] newArray(int size) {
      return new AutoValue_ForgetPasswordActivationToken[size];
    }
  };

}

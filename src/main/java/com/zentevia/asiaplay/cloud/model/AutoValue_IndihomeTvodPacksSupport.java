/*
 * Parcels the showReminder flag, inherited from the superclass, as a single int, writing 1 for
 * true and 0 for false; the Creator turns that int back into the flag.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class AutoValue_IndihomeTvodPacksSupport extends $AutoValue_IndihomeTvodPacksSupport {

  public AutoValue_IndihomeTvodPacksSupport(
      boolean showReminder) {
    super(showReminder);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(showReminder() ? 1 : 0);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<AutoValue_IndihomeTvodPacksSupport> CREATOR = new Parcelable.Creator<AutoValue_IndihomeTvodPacksSupport>() {
    @Override
    public AutoValue_IndihomeTvodPacksSupport createFromParcel(Parcel in) {
      // Any int other than 1, such as 0 or a stray 2, restores showReminder as false.
      return new AutoValue_IndihomeTvodPacksSupport((in.readInt() == 1));
    }
    @Override
    public AutoValue_IndihomeTvodPacksSupport[] newArray(int size) {
      return new AutoValue_IndihomeTvodPacksSupport[size];
    }
  };

}

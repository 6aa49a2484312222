/*
 * Parcels the app's release time, release version and nested configurations, using accessors
 * inherited from the superclass. writeToParcel and the Creator handle the fields in the same
 * order, and each nullable string is preceded by a marker int so that null survives the round
 * trip.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class AutoValue_AppInitializedConfig extends $AutoValue_AppInitializedConfig {

  public AutoValue_AppInitializedConfig(
      String releaseTime,
      String releaseVersion,
      InitConfigurations initConfigurations) {
    super(releaseTime, releaseVersion, initConfigurations);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Marker 1 means null with no string following; marker 0 is followed by the string, which the
    // Creator reads only when it sees 0.
    if (releaseTime() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(releaseTime());
    }
    if (releaseVersion() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(releaseVersion());
    }
    dest.writeParcelable(initConfigurations(), flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<AutoValue_AppInitializedConfig> CREATOR = new Parcelable.Creator<AutoValue_AppInitializedConfig>() {
    @Override
    public AutoValue_AppInitializedConfig createFromParcel(Parcel in) {
      // Java evaluates arguments left to right, so these reads line up with the write order.
      return new AutoValue_AppInitializedConfig((in.readInt() == 0 ? in.readString() : null), (in.readInt() == 0 ? in.readString() : null), (InitConfigurations) in.readParcelable(AppInitializedConfig.class.getClassLoader()));
    }
    @Override
    public AutoValue_AppInitializedConfig[] newArray(int size) {
      return new AutoValue_AppInitializedConfig[size];
    }
  };

}

/*
 * Parcels a welcome message that holds a single feature info object: writeToParcel writes it as a
 * nested parcelable, and the Creator reads it back, with null round-tripping as null.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class AutoValue_FirstWelcomeMessage extends $AutoValue_FirstWelcomeMessage {

  public AutoValue_FirstWelcomeMessage(
      InitializedFeatureInfo featureInfo) {
    super(featureInfo);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(featureInfo(), flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<AutoValue_FirstWelcomeMessage> CREATOR = new Parcelable.Creator<AutoValue_FirstWelcomeMessage>() {
    @Override
    public AutoValue_FirstWelcomeMessage createFromParcel(Parcel in) {
      // The class loader of FirstWelcomeMessage resolves the nested class named in the parcel.
      return new AutoValue_FirstWelcomeMessage((InitializedFeatureInfo) in.readParcelable(FirstWelcomeMessage.class.getClassLoader()));
    }
    @Override
    public AutoValue_FirstWelcomeMessage[] newArray(int size) {
      return new AutoValue_FirstWelcomeMessage[size];
    }
  };

}

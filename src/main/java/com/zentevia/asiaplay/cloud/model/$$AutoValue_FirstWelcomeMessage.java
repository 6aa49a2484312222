/*
 * Immutable wrapper around a single InitializedFeatureInfo, compared and hashed by that one value,
 * null included.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public abstract class $$AutoValue_FirstWelcomeMessage extends FirstWelcomeMessage {

  public final InitializedFeatureInfo featureInfo;

  /**
   * featureInfo is not checked and may be null.
   */
  public $$AutoValue_FirstWelcomeMessage(
      InitializedFeatureInfo featureInfo) {
    this.featureInfo = featureInfo;
  }

  /**
   * The serialized name is "locales", not the accessor's name featureInfo.
   */
  @SerializedName("locales")
  @Override
  public InitializedFeatureInfo featureInfo() {
    return featureInfo;
  }

  @Override
  public String toString() {
    return "FirstWelcomeMessage{"
        + "featureInfo=" + featureInfo
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof FirstWelcomeMessage) {
      FirstWelcomeMessage that = (FirstWelcomeMessage) o;
      return ((this.featureInfo == null) ? (that.featureInfo() == null) : this.featureInfo.equals(that.featureInfo()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With featureInfo null the hash is 1 * 1000003 ^ 0 = 1000003.
    int h = 1;
    h *= 1000003;
    h ^= (featureInfo == null) ? 0 : featureInfo.hashCode();
    return h;
  }

}

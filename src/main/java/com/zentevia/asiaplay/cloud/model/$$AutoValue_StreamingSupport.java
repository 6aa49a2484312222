/*
 * Holds three values set once by the constructor: a play flag, a feature-info object and a
 * cannot-play message. Accessors read them back and declare JSON key names. Equality and hashing
 * cover all three, so instances with the same flag and equal nested objects compare and hash
 * alike.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public abstract class $$AutoValue_StreamingSupport extends StreamingSupport {
  public final boolean canPlay;

  public final InitializedFeatureInfo featureInfo;

  public final CanNotPlayMessage canNotPlayMessage;

  public $$AutoValue_StreamingSupport(
      boolean canPlay,
      InitializedFeatureInfo featureInfo,
      CanNotPlayMessage canNotPlayMessage) {
    this.canPlay = canPlay;
    this.featureInfo = featureInfo;
    this.canNotPlayMessage = canNotPlayMessage;
  }

  @Override
  @SerializedName("canPlay")
  public boolean canPlay() {
    return canPlay;
  }

  /**
   * {key}'locales'
   */
  @Override
  @SerializedName("locales")
  public InitializedFeatureInfo featureInfo() {
    return featureInfo;
  }

  /**
   * {key}'canNotPlayMessage'
   */
  @Override
  @SerializedName("canNotPlayMessage")
  public CanNotPlayMessage canNotPlayMessage() {
    return canNotPlayMessage;
  }

  @Override
  public String toString() {
    return "StreamingSupport{"
        + "canPlay=" + canPlay + ", "
        + "featureInfo=" + featureInfo + ", "
        + "canNotPlayMessage=" + canNotPlayMessage
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof StreamingSupport) {
      StreamingSupport that = (StreamingSupport) o;
      // The other side is read through its accessors, so any StreamingSupport can match. Nested
      // objects use their own equals, and two nulls count as equal.
      return (this.canPlay == that.canPlay())
           && (this.featureInfo == null ? that.featureInfo() == null : this.featureInfo.equals(that.featureInfo()))
           && (this.canNotPlayMessage == null ? that.canNotPlayMessage() == null : this.canNotPlayMessage.equals(that.canNotPlayMessage()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and XORs in one part; a null object adds 0. For canPlay
    // true, the first two steps give 1000003 ^ 1231 = 1001100.
    int h = 1;
    h *= 1000003;
    h ^= canPlay ? 1231 : 1237;
    h *= 1000003;
    h ^= (featureInfo == null) ? 0 : this.featureInfo.hashCode();
    h *= 1000003;
    h ^= (canNotPlayMessage == null) ? 0 : this.canNotPlayMessage.hashCode();
    return h;
  }
}

/*
 * Immutable holder for release time, release version and init configurations, with Gson names on
 * its accessors. equals accepts any AppInitializedConfig and compares it field by field through
 * the other object's accessors, treating two nulls as equal; hashCode mixes the same fields, so
 * equal objects hash alike.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public abstract class $$AutoValue_AppInitializedConfig extends AppInitializedConfig {

  public final String releaseTime;
  public final String releaseVersion;
  public final InitConfigurations initConfigurations;

  /**
   * No argument is checked, so any field may be null.
   */
  public $$AutoValue_AppInitializedConfig(
      String releaseTime,
      String releaseVersion,
      InitConfigurations initConfigurations) {
    this.releaseTime = releaseTime;
    this.releaseVersion = releaseVersion;
    this.initConfigurations = initConfigurations;
  }

  @SerializedName("releaseTime")
  @Override
  public String releaseTime() {
    return releaseTime;
  }

  @SerializedName("releaseVersion")
  @Override
  public String releaseVersion() {
    return releaseVersion;
  }

  @SerializedName("initConfigurations")
  @Override
  public InitConfigurations initConfigurations() {
    return initConfigurations;
  }

  @Override
  public String toString() {
    return "AppInitializedConfig{"
        + "releaseTime=" + releaseTime + ", "
        + "releaseVersion=" + releaseVersion + ", "
        + "initConfigurations=" + initConfigurations
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AppInitializedConfig) {
      AppInitializedConfig that = (AppInitializedConfig) o;
      // Each clause tests this side for null first, so a null field never has equals called on it.
      return ((this.releaseTime == null) ? (that.releaseTime() == null) : this.releaseTime.equals(that.releaseTime()))
           && ((this.releaseVersion == null) ? (that.releaseVersion() == null) : this.releaseVersion.equals(that.releaseVersion()))
           && ((this.initConfigurations == null) ? (that.initConfigurations() == null) : this.initConfigurations.equals(that.initConfigurations()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    // Each field is folded in as h = (h * 1000003) ^ fieldHash, with null counted as 0; the int
    // product wraps on overflow.
    h *= 1000003;
    h ^= (releaseTime == null) ? 0 : releaseTime.hashCode();
    h *= 1000003;
    h ^= (releaseVersion == null) ? 0 : releaseVersion.hashCode();
    h *= 1000003;
    h ^= (initConfigurations == null) ? 0 : initConfigurations.hashCode();
    return h;
  }

}

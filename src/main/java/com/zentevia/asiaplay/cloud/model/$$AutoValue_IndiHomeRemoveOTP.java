/*
 * Immutable single-flag holder, equal to any IndiHomeRemoveOTP with the same flag.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public abstract class $$AutoValue_IndiHomeRemoveOTP extends IndiHomeRemoveOTP {

  public final boolean enabled;

  public $$AutoValue_IndiHomeRemoveOTP(
      boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * The serialized name is "enable", while the field and toString use "enabled".
   */
  @SerializedName("enable")
  @Override
  public boolean isEnabled() {
    return enabled;
  }

  @Override
  public String toString() {
    return "IndiHomeRemoveOTP{"
        + "enabled=" + enabled
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof IndiHomeRemoveOTP) {
      IndiHomeRemoveOTP that = (IndiHomeRemoveOTP) o;
      return (this.enabled == that.isEnabled());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // 1231 and 1237 match Boolean.hashCode; true gives 1000003 ^ 1231 = 1001100 and false gives
    // 1000003 ^ 1237 = 1001110.
    h ^= enabled ? 1231 : 1237;
    return h;
  }

}

/*
 * Holds one immutable flag, read through isEnabled under the JSON key enable, with equality and
 * hashing based on that flag alone.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public abstract class $$AutoValue_TryMeTicketMore extends TryMeTicketMore {
  public final boolean enabled;

  public $$AutoValue_TryMeTicketMore(
      boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * {@link Boolean Boolean}{key}'enable'
   */
  @Override
  @SerializedName("enable")
  public boolean isEnabled() {
    return enabled;
  }

  @Override
  public String toString() {
    return "TryMeTicketMore{"
        + "enabled=" + enabled
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof TryMeTicketMore) {
      TryMeTicketMore that = (TryMeTicketMore) o;
      return (this.enabled == that.isEnabled());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // true gives 1000003 ^ 1231 = 1001100 and false gives 1000003 ^ 1237 = 1001110, so the two
    // states always hash apart.
    h ^= enabled ? 1231 : 1237;
    return h;
  }
}

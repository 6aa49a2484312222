/*
 * Immutable single-flag holder for showReminder, equal to any IndihomeTvodPacksSupport with the
 * same flag and hashed from that flag alone.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public abstract class $$AutoValue_IndihomeTvodPacksSupport extends IndihomeTvodPacksSupport {

  public final boolean showReminder;

  public $$AutoValue_IndihomeTvodPacksSupport(
      boolean showReminder) {
    // A primitive boolean, so no null case arises in equals or hashCode.
    this.showReminder = showReminder;
  }

  @SerializedName("showReminder")
  @Override
  public boolean showReminder() {
    return showReminder;
  }

  @Override
  public String toString() {
    return "IndihomeTvodPacksSupport{"
        + "showReminder=" + showReminder
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof IndihomeTvodPacksSupport) {
      IndihomeTvodPacksSupport that = (IndihomeTvodPacksSupport) o;
      return (this.showReminder == that.showReminder());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // Same values as IndiHomeRemoveOTP: true hashes to 1001100, false to 1001110.
    h ^= showReminder ? 1231 : 1237;
    return h;
  }

}

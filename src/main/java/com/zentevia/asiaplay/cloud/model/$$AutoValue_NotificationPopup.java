/*
 * Holds a single boxed Integer, read from the key "timeoutDurationInSecond", as an immutable
 * value. Using Integer instead of int lets the value be null, and equals and hashCode treat null
 * as a value of its own.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("all")
public abstract class $$AutoValue_NotificationPopup extends NotificationPopup {

  public final Integer timeoutDurationInSecond;

  public $$AutoValue_NotificationPopup(
      Integer timeoutDurationInSecond) {
    this.timeoutDurationInSecond = timeoutDurationInSecond;
  }

  /**
   * Returns the boxed value as it is stored. A caller that unboxes it to int gets a
   * NullPointerException when it is null.
   */
  @SerializedName("timeoutDurationInSecond")
  @Override
  public Integer timeoutDurationInSecond() {
    return timeoutDurationInSecond;
  }

  @Override
  public String toString() {
    return "NotificationPopup{"
        + "timeoutDurationInSecond=" + timeoutDurationInSecond
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof NotificationPopup) {
      NotificationPopup that = (NotificationPopup) o;
      return ((this.timeoutDurationInSecond == null) ? (that.timeoutDurationInSecond() == null) : this.timeoutDurationInSecond.equals(that.timeoutDurationInSecond()));
    }
    return false;
  }

  /**
   * Integer's hash is the number itself. For example, 30 gives 1000003 ^ 30 = 1000029, and null
   * gives 1000003.
   */
  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (timeoutDurationInSecond == null) ? 0 : this.timeoutDurationInSecond.hashCode();
    return h$;
  }

}

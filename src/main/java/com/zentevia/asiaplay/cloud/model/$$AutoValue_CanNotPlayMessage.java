/*
 * Immutable title and message pair with Gson names on its accessors, equal to any
 * CanNotPlayMessage whose accessors return equal or both-null values.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public abstract class $$AutoValue_CanNotPlayMessage extends CanNotPlayMessage {

  public final String title;
  public final String message;

  /**
   * Neither argument is checked, so either field may be null.
   */
  public $$AutoValue_CanNotPlayMessage(
      String title,
      String message) {
    this.title = title;
    this.message = message;
  }

  @SerializedName("title")
  @Override
  public String title() {
    return title;
  }

  @SerializedName("message")
  @Override
  public String message() {
    return message;
  }

  @Override
  public String toString() {
    return "CanNotPlayMessage{"
        + "title=" + title + ", "
        + "message=" + message
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CanNotPlayMessage) {
      CanNotPlayMessage that = (CanNotPlayMessage) o;
      return ((this.title == null) ? (that.title() == null) : this.title.equals(that.title()))
           && ((this.message == null) ? (that.message() == null) : this.message.equals(that.message()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    // Worked case: with both fields null, 1 * 1000003 = 1000003, then 1000003 * 1000003 wraps to
    // -721379959 as an int, and xor with 0 keeps that result.
    h *= 1000003;
    h ^= (title == null) ? 0 : title.hashCode();
    h *= 1000003;
    h ^= (message == null) ? 0 : message.hashCode();
    return h;
  }

}

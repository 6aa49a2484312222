/*
 * Immutable wrapper around a single token string, equal to any ForgetPasswordActivationToken whose
 * accessor returns an equal string or both null.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public abstract class $$AutoValue_ForgetPasswordActivationToken extends ForgetPasswordActivationToken {

  public final String forgetPasswordToken;

  /**
   * The argument is stored as given, null included.
   */
  public $$AutoValue_ForgetPasswordActivationToken(
      String forgetPasswordToken) {
    this.forgetPasswordToken = forgetPasswordToken;
  }

  @SerializedName("forgetPasswordToken")
  @Override
  public String forgetPasswordToken() {
    return forgetPasswordToken;
  }

  @Override
  public String toString() {
    return "ForgetPasswordActivationToken{"
        + "forgetPasswordToken=" + forgetPasswordToken
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ForgetPasswordActivationToken) {
      ForgetPasswordActivationToken that = (ForgetPasswordActivationToken) o;
      // A null token equals only another null token.
      return ((this.forgetPasswordToken == null) ? (that.forgetPasswordToken() == null) : this.forgetPasswordToken.equals(that.forgetPasswordToken()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // Null hashes to 1000003; otherwise the result is 1000003 xor the string's hashCode.
    h ^= (forgetPasswordToken == null) ? 0 : forgetPasswordToken.hashCode();
    return h;
  }

}

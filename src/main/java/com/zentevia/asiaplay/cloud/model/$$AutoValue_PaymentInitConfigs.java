/*
 * Holds one primitive boolean, read from the key "showIndihomeTvodPacks", as an immutable value.
 * Because it is primitive it can never be null, and equality depends on this flag alone.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("all")
public abstract class $$AutoValue_PaymentInitConfigs extends PaymentInitConfigs {

  public final boolean showIndihomeTvodPacks;

  public $$AutoValue_PaymentInitConfigs(
      boolean showIndihomeTvodPacks) {
    this.showIndihomeTvodPacks = showIndihomeTvodPacks;
  }

  @SerializedName("showIndihomeTvodPacks")
  @Override
  public boolean showIndihomeTvodPacks() {
    return showIndihomeTvodPacks;
  }

  @Override
  public String toString() {
    return "PaymentInitConfigs{"
        + "showIndihomeTvodPacks=" + showIndihomeTvodPacks
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PaymentInitConfigs) {
      PaymentInitConfigs that = (PaymentInitConfigs) o;
      return (this.showIndihomeTvodPacks == that.showIndihomeTvodPacks());
    }
    return false;
  }

  /**
   * Uses the same constants as Boolean.hashCode: true gives 1000003 ^ 1231 = 1001100, and false
   * gives 1000003 ^ 1237 = 1001110.
   */
  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= showIndihomeTvodPacks ? 1231 : 1237;
    return h$;
  }

}

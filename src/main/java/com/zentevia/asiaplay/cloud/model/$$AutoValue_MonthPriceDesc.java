/*
 * Wraps a single InitializedFeatureInfo as an immutable value. Its JSON key is "locales", not the
 * property name monthPriceDesc. Equality and hashing depend only on that one wrapped value.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("all")
public abstract class $$AutoValue_MonthPriceDesc extends MonthPriceDesc {

  public final InitializedFeatureInfo monthPriceDesc;

  public $$AutoValue_MonthPriceDesc(
      InitializedFeatureInfo monthPriceDesc) {
    this.monthPriceDesc = monthPriceDesc;
  }

  /**
   * The key comes from this annotation, not from the method name, so renaming the method leaves
   * the wire key "locales" unchanged.
   */
  @SerializedName("locales")
  @Override
  public InitializedFeatureInfo monthPriceDesc() {
    return monthPriceDesc;
  }

  @Override
  public String toString() {
    return "MonthPriceDesc{"
        + "monthPriceDesc=" + monthPriceDesc
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof MonthPriceDesc) {
      MonthPriceDesc that = (MonthPriceDesc) o;
      return ((this.monthPriceDesc == null) ? (that.monthPriceDesc() == null) : this.monthPriceDesc.equals(that.monthPriceDesc()));
    }
    return false;
  }

  /**
   * A null value gives 1000003; otherwise the result is 1000003 XOR the wrapped object's hash.
   */
  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (monthPriceDesc == null) ? 0 : this.monthPriceDesc.hashCode();
    return h$;
  }

}

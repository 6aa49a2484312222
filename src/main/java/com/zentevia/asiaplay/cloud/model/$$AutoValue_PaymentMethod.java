/*
 * Holds one payment method record as twelve final fields that the constructor sets once, with
 * accessors that override PaymentMethod's methods and return the stored values. Each accessor
 * carries a SerializedName key equal to its field's name. toString, equals and hashCode walk the
 * same twelve fields in the same order. A field added to the constructor must also be added to all
 * three, or equal objects could hash differently.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public abstract class $$AutoValue_PaymentMethod extends PaymentMethod {

  /**
   * Fields are public and final, so callers can read them without the accessors, and they cannot
   * change once the constructor returns.
   */
  public final boolean autorenewPromotionZero;

  public final String methodNameEng;

  /**
   * Dates are kept as plain strings and nothing here parses them, so equality compares their exact
   * text.
   */
  public final String createdDate;

  public final boolean savedFlag;

  public final String paymentChannelCode;

  public final boolean autorenewPromotion;

  public final boolean active;

  public final String fileUrl;

  public final String updatedDate;

  public final String paymentMethodType;

  public final String methodCode;

  public final String methodNameLocal;

  /**
   * Stores every argument as given with no null check or validation, so any of the eight String
   * fields may be null; equals, hashCode and toString each handle null.
   */
  public $$AutoValue_PaymentMethod(
      boolean autorenewPromotionZero,
      String methodNameEng,
      String createdDate,
      boolean savedFlag,
      String paymentChannelCode,
      boolean autorenewPromotion,
      boolean active,
      String fileUrl,
      String updatedDate,
      String paymentMethodType,
      String methodCode,
      String methodNameLocal) {
    this.autorenewPromotionZero = autorenewPromotionZero;
    this.methodNameEng = methodNameEng;
    this.createdDate = createdDate;
    this.savedFlag = savedFlag;
    this.paymentChannelCode = paymentChannelCode;
    this.autorenewPromotion = autorenewPromotion;
    this.active = active;
    this.fileUrl = fileUrl;
    this.updatedDate = updatedDate;
    this.paymentMethodType = paymentMethodType;
    this.methodCode = methodCode;
    this.methodNameLocal = methodNameLocal;
  }

  /**
   * The annotation key matches the field name here and on every accessor below, so JSON keys and
   * Java names coincide.
   */
  @SerializedName("autorenewPromotionZero")
  @Override
  public boolean autorenewPromotionZero() {
    return autorenewPromotionZero;
  }

  @SerializedName("methodNameEng")
  @Override
  public String methodNameEng() {
    return methodNameEng;
  }

  @SerializedName("createdDate")
  @Override
  public String createdDate() {
    return createdDate;
  }

  @SerializedName("savedFlag")
  @Override
  public boolean savedFlag() {
    return savedFlag;
  }

  @SerializedName("paymentChannelCode")
  @Override
  public String paymentChannelCode() {
    return paymentChannelCode;
  }

  @SerializedName("autorenewPromotion")
  @Override
  public boolean autorenewPromotion() {
    return autorenewPromotion;
  }

  @SerializedName("active")
  @Override
  public boolean active() {
    return active;
  }

  @SerializedName("fileUrl")
  @Override
  public String fileUrl() {
    return fileUrl;
  }

  @SerializedName("updatedDate")
  @Override
  public String updatedDate() {
    return updatedDate;
  }

  @SerializedName("paymentMethodType")
  @Override
  public String paymentMethodType() {
    return paymentMethodType;
  }

  @SerializedName("methodCode")
  @Override
  public String methodCode() {
    return methodCode;
  }

  @SerializedName("methodNameLocal")
  @Override
  public String methodNameLocal() {
    return methodNameLocal;
  }

  @Override
  public String toString() {
    // A null String field prints as the word null, because string concatenation converts null that
    // way.
    return "PaymentMethod{"
        + "autorenewPromotionZero=" + autorenewPromotionZero + ", "
        + "methodNameEng=" + methodNameEng + ", "
        + "createdDate=" + createdDate + ", "
        + "savedFlag=" + savedFlag + ", "
        + "paymentChannelCode=" + paymentChannelCode + ", "
        + "autorenewPromotion=" + autorenewPromotion + ", "
        + "active=" + active + ", "
        + "fileUrl=" + fileUrl + ", "
        + "updatedDate=" + updatedDate + ", "
        + "paymentMethodType=" + paymentMethodType + ", "
        + "methodCode=" + methodCode + ", "
        + "methodNameLocal=" + methodNameLocal
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any PaymentMethod, not just this class, and reads the other side through its
    // accessors, so an object of another PaymentMethod subclass with the same twelve values
    // compares equal.
    if (o instanceof PaymentMethod) {
      PaymentMethod that = (PaymentMethod) o;
      // Reference fields compare null-safely: two nulls match, null against non-null fails, and
      // otherwise String.equals decides. Booleans use ==, and the && chain stops at the first
      // mismatch.
      return (this.autorenewPromotionZero == that.autorenewPromotionZero())
           && ((this.methodNameEng == null) ? (that.methodNameEng() == null) : this.methodNameEng.equals(that.methodNameEng()))
           && ((this.createdDate == null) ? (that.createdDate() == null) : this.createdDate.equals(that.createdDate()))
           && (this.savedFlag == that.savedFlag())
           && ((this.paymentChannelCode == null) ? (that.paymentChannelCode() == null) : this.paymentChannelCode.equals(that.paymentChannelCode()))
           && (this.autorenewPromotion == that.autorenewPromotion())
           && (this.active == that.active())
           && ((this.fileUrl == null) ? (that.fileUrl() == null) : this.fileUrl.equals(that.fileUrl()))
           && ((this.updatedDate == null) ? (that.updatedDate() == null) : this.updatedDate.equals(that.updatedDate()))
           && ((this.paymentMethodType == null) ? (that.paymentMethodType() == null) : this.paymentMethodType.equals(that.paymentMethodType()))
           && ((this.methodCode == null) ? (that.methodCode() == null) : this.methodCode.equals(that.methodCode()))
           && ((this.methodNameLocal == null) ? (that.methodNameLocal() == null) : this.methodNameLocal.equals(that.methodNameLocal()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field, in the order equals uses, multiplies by 1000003 and XORs
    // in that field's hash; overflow wraps silently. A false first flag gives 1000003 ^ 1237 =
    // 1001110 after the first step.
    int h = 1;
    h *= 1000003;
    // Booleans add 1231 for true and 1237 for false, the same values Boolean.hashCode uses.
    h ^= autorenewPromotionZero ? 1231 : 1237;
    h *= 1000003;
    // A null field adds 0, consistent with equals treating two nulls as equal.
    h ^= (methodNameEng == null) ? 0 : this.methodNameEng.hashCode();
    h *= 1000003;
    h ^= (createdDate == null) ? 0 : this.createdDate.hashCode();
    h *= 1000003;
    h ^= savedFlag ? 1231 : 1237;
    h *= 1000003;
    h ^= (paymentChannelCode == null) ? 0 : this.paymentChannelCode.hashCode();
    h *= 1000003;
    h ^= autorenewPromotion ? 1231 : 1237;
    h *= 1000003;
    h ^= active ? 1231 : 1237;
    h *= 1000003;
    h ^= (fileUrl == null) ? 0 : this.fileUrl.hashCode();
    h *= 1000003;
    h ^= (updatedDate == null) ? 0 : this.updatedDate.hashCode();
    h *= 1000003;
    h ^= (paymentMethodType == null) ? 0 : this.paymentMethodType.hashCode();
    h *= 1000003;
    h ^= (methodCode == null) ? 0 : this.methodCode.hashCode();
    h *= 1000003;
    h ^= (methodNameLocal == null) ? 0 : this.methodNameLocal.hashCode();
    return h;
  }

}

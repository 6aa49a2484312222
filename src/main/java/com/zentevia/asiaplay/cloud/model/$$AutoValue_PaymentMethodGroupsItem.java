/*
 * Holds one entry of a payment method group: a sequence number, a group code and id, two date
 * strings, a nested PaymentMethod and a PricePlanExtraInfo. All seven are final and set once by
 * the constructor, and the accessors return the stored references directly. toString, equals and
 * hashCode cover the same seven fields and call the nested objects' own versions. Whether two
 * items are equal therefore depends on how PaymentMethod and PricePlanExtraInfo define equality.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public abstract class $$AutoValue_PaymentMethodGroupsItem extends PaymentMethodGroupsItem {

  public final int sequence;

  public final String createdDate;

  public final String methodGroupId;

  /**
   * Held by reference, not copied, so this item's equality and hash follow this object's own
   * equals and hashCode.
   */
  public final PaymentMethod paymentMethod;

  public final String updatedDate;

  public final String groupCode;

  public final PricePlanExtraInfo extraInfo;

  /**
   * No argument is checked, so the nested objects and every String may be null, while sequence,
   * being an int, always has a value.
   */
  public $$AutoValue_PaymentMethodGroupsItem(
      int sequence,
      String createdDate,
      String methodGroupId,
      PaymentMethod paymentMethod,
      String updatedDate,
      String groupCode,
      PricePlanExtraInfo extraInfo) {
    this.sequence = sequence;
    this.createdDate = createdDate;
    this.methodGroupId = methodGroupId;
    this.paymentMethod = paymentMethod;
    this.updatedDate = updatedDate;
    this.groupCode = groupCode;
    this.extraInfo = extraInfo;
  }

  @SerializedName("sequence")
  @Override
  public int sequence() {
    return sequence;
  }

  @SerializedName("createdDate")
  @Override
  public String createdDate() {
    return createdDate;
  }

  @SerializedName("methodGroupId")
  @Override
  public String methodGroupId() {
    return methodGroupId;
  }

  @SerializedName("paymentMethod")
  @Override
  public PaymentMethod paymentMethod() {
    return paymentMethod;
  }

  @SerializedName("updatedDate")
  @Override
  public String updatedDate() {
    return updatedDate;
  }

  @SerializedName("groupCode")
  @Override
  public String groupCode() {
    return groupCode;
  }

  @SerializedName("extraInfo")
  @Override
  public PricePlanExtraInfo extraInfo() {
    return extraInfo;
  }

  @Override
  public String toString() {
    // paymentMethod and extraInfo print through their own toString, or as null when absent.
    return "PaymentMethodGroupsItem{"
        + "sequence=" + sequence + ", "
        + "createdDate=" + createdDate + ", "
        + "methodGroupId=" + methodGroupId + ", "
        + "paymentMethod=" + paymentMethod + ", "
        + "updatedDate=" + updatedDate + ", "
        + "groupCode=" + groupCode + ", "
        + "extraInfo=" + extraInfo
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Like PaymentMethod's equals, this accepts any PaymentMethodGroupsItem and compares through
    // its accessors. sequence uses ==, and the other fields compare null-safely.
    if (o instanceof PaymentMethodGroupsItem) {
      PaymentMethodGroupsItem that = (PaymentMethodGroupsItem) o;
      return (this.sequence == that.sequence())
           && ((this.createdDate == null) ? (that.createdDate() == null) : this.createdDate.equals(that.createdDate()))
           && ((this.methodGroupId == null) ? (that.methodGroupId() == null) : this.methodGroupId.equals(that.methodGroupId()))
           && ((this.paymentMethod == null) ? (that.paymentMethod() == null) : this.paymentMethod.equals(that.paymentMethod()))
           && ((this.updatedDate == null) ? (that.updatedDate() == null) : this.updatedDate.equals(that.updatedDate()))
           && ((this.groupCode == null) ? (that.groupCode() == null) : this.groupCode.equals(that.groupCode()))
           && ((this.extraInfo == null) ? (that.extraInfo() == null) : this.extraInfo.equals(that.extraInfo()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // sequence is XORed in as its raw int value, so from h = 1000003 a sequence of 2 gives 1000003
    // ^ 2 = 1000001.
    h ^= this.sequence;
    h *= 1000003;
    h ^= (createdDate == null) ? 0 : this.createdDate.hashCode();
    h *= 1000003;
    h ^= (methodGroupId == null) ? 0 : this.methodGroupId.hashCode();
    h *= 1000003;
    h ^= (paymentMethod == null) ? 0 : this.paymentMethod.hashCode();
    h *= 1000003;
    h ^= (updatedDate == null) ? 0 : this.updatedDate.hashCode();
    h *= 1000003;
    h ^= (groupCode == null) ? 0 : this.groupCode.hashCode();
    h *= 1000003;
    h ^= (extraInfo == null) ? 0 : this.extraInfo.hashCode();
    return h;
  }

}

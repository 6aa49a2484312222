/*
 * Describes one payment group as an immutable value: an int sequence, created and updated dates
 * kept as strings, a local and an English name, a group code, a list of payment method groups, and
 * extra price-plan info. The constructor sets all eight fields, and the accessors map them to JSON
 * keys of the same names. equals and hashCode cover all eight fields, with null matching only
 * null.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("all")
public abstract class $$AutoValue_PaymentGroupsItem extends PaymentGroupsItem {

  /**
   * This is a primitive int, so it can never be null; equals compares it with == and hashCode uses
   * the value directly.
   */
  public final int sequence;
  /**
   * The dates are plain strings and are compared by exact text, so two spellings of the same
   * moment count as different.
   */
  public final String createdDate;
  public final String groupNameLocal;
  public final String groupNameEng;
  public final String updatedDate;
  /**
   * The constructor stores the list reference without copying it, so later changes to that list
   * show up here, in equals and in hashCode.
   */
  public final List<PaymentMethodGroupsItem> paymentMethodGroups;
  public final String groupCode;
  public final PricePlanExtraInfo extraInfo;

  /**
   * Stores every argument with no null checks. Only sequence is guaranteed to hold a value,
   * because it is a primitive.
   */
  public $$AutoValue_PaymentGroupsItem(
      int sequence,
      String createdDate,
      String groupNameLocal,
      String groupNameEng,
      String updatedDate,
      List<PaymentMethodGroupsItem> paymentMethodGroups,
      String groupCode,
      PricePlanExtraInfo extraInfo) {
    this.sequence = sequence;
    this.createdDate = createdDate;
    this.groupNameLocal = groupNameLocal;
    this.groupNameEng = groupNameEng;
    this.updatedDate = updatedDate;
    this.paymentMethodGroups = paymentMethodGroups;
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

  @SerializedName("groupNameLocal")
  @Override
  public String groupNameLocal() {
    return groupNameLocal;
  }

  @SerializedName("groupNameEng")
  @Override
  public String groupNameEng() {
    return groupNameEng;
  }

  @SerializedName("updatedDate")
  @Override
  public String updatedDate() {
    return updatedDate;
  }

  @SerializedName("paymentMethodGroups")
  @Override
  public List<PaymentMethodGroupsItem> paymentMethodGroups() {
    return paymentMethodGroups;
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

  /**
   * The list is printed with its own toString, so every nested element appears in the output.
   */
  @Override
  public String toString() {
    return "PaymentGroupsItem{"
        + "sequence=" + sequence + ", "
        + "createdDate=" + createdDate + ", "
        + "groupNameLocal=" + groupNameLocal + ", "
        + "groupNameEng=" + groupNameEng + ", "
        + "updatedDate=" + updatedDate + ", "
        + "paymentMethodGroups=" + paymentMethodGroups + ", "
        + "groupCode=" + groupCode + ", "
        + "extraInfo=" + extraInfo
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PaymentGroupsItem) {
      PaymentGroupsItem that = (PaymentGroupsItem) o;
      // List.equals compares the elements pairwise in order, so the same groups listed in a
      // different order count as unequal.
      return (this.sequence == that.sequence())
           && ((this.createdDate == null) ? (that.createdDate() == null) : this.createdDate.equals(that.createdDate()))
           && ((this.groupNameLocal == null) ? (that.groupNameLocal() == null) : this.groupNameLocal.equals(that.groupNameLocal()))
           && ((this.groupNameEng == null) ? (that.groupNameEng() == null) : this.groupNameEng.equals(that.groupNameEng()))
           && ((this.updatedDate == null) ? (that.updatedDate() == null) : this.updatedDate.equals(that.updatedDate()))
           && ((this.paymentMethodGroups == null) ? (that.paymentMethodGroups() == null) : this.paymentMethodGroups.equals(that.paymentMethodGroups()))
           && ((this.groupCode == null) ? (that.groupCode() == null) : this.groupCode.equals(that.groupCode()))
           && ((this.extraInfo == null) ? (that.extraInfo() == null) : this.extraInfo.equals(that.extraInfo()));
    }
    return false;
  }

  /**
   * Multiplies by 1000003 and XORs in each field in declaration order, using 0 for a null field.
   * sequence goes in directly as an int. For sequence 2, the first step gives 1000003 ^ 2 =
   * 1000001, and seven more multiply-and-XOR rounds follow.
   */
  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= sequence;
    h$ *= 1000003;
    h$ ^= (createdDate == null) ? 0 : this.createdDate.hashCode();
    h$ *= 1000003;
    h$ ^= (groupNameLocal == null) ? 0 : this.groupNameLocal.hashCode();
    h$ *= 1000003;
    h$ ^= (groupNameEng == null) ? 0 : this.groupNameEng.hashCode();
    h$ *= 1000003;
    h$ ^= (updatedDate == null) ? 0 : this.updatedDate.hashCode();
    h$ *= 1000003;
    h$ ^= (paymentMethodGroups == null) ? 0 : this.paymentMethodGroups.hashCode();
    h$ *= 1000003;
    h$ ^= (groupCode == null) ? 0 : this.groupCode.hashCode();
    h$ *= 1000003;
    h$ ^= (extraInfo == null) ? 0 : this.extraInfo.hashCode();
    return h$;
  }

}

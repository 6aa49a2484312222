/*
 * Holds one price plan as an immutable value of thirty-four parts: twenty-two strings, six ints,
 * four booleans, a list of payment groups and a nested extra-info object. The constructor sets
 * every part once, and each accessor returns its field under a JSON key equal to the field name.
 * toString, equals and hashCode walk the same parts in the same order. A part that is added or
 * removed must therefore be handled in the constructor, an accessor and all three of these, or
 * equal values may stop hashing alike.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Fields are public and final, so they can be read directly as well as through accessors but never
 * reassigned after construction.
 */
public abstract class $$AutoValue_SvodPricePlansItem extends SvodPricePlansItem {
  /**
   * String parts compare by exact text, so codes that differ only in letter case or spacing make
   * two different values.
   */
  public final String svodPricePlanCode;

  /**
   * Prices are held as text, not numbers, so equals compares them character by character: 10 and
   * 10.00 make two different plans.
   */
  public final String renewPrice;

  public final String productNameLocal;

  /**
   * Boolean parts are compared with == and enter hashCode as 1231 or 1237; they have no null
   * state.
   */
  public final boolean preGenRenewPending;

  /**
   * Dates are plain text too; nothing here parses, checks or orders them.
   */
  public final String updatedDate;

  public final String productNameEng;

  /**
   * Compared with List.equals, which needs the same elements in the same order, and hashed with
   * List.hashCode, which depends on both as well.
   */
  public final List<PaymentGroupsItem> paymentGroups;

  public final String productDescEng;

  public final String productTitleLocal;

  /**
   * Int parts are compared with == and XORed into the hash unchanged, so they need no null
   * handling.
   */
  public final int freeDuration;

  public final String tvodDiscountRate;

  public final int renewDuration;

  public final String planEndDate;

  public final String monthFee;

  public final String channelId;

  public final int initialDuration;

  public final String productDescLocal;

  /**
   * months is a separate int from the three duration parts, and nothing here relates them to each
   * other.
   */
  public final int months;

  public final String tvodDiscountAmount;

  public final String initialPrice;

  public final int giftTicket;

  /**
   * sequence is only stored, printed and compared; nothing here sorts plans by it.
   */
  public final int sequence;

  public final String createdDate;

  public final String productNameMKT;

  public final String productTitleEng;

  public final String planStartDate;

  public final String currencyCode;

  public final String ticketId;

  public final String territory;

  /**
   * Compared and hashed through its own equals and hashCode, so that class decides whether two
   * plans match on this part.
   */
  public final PricePlanExtraInfo extraInfo;

  /**
   * Both svodPricePlanCode and svodPricePlanId take part in equality, so two items with the same
   * id but another code are different values.
   */
  public final String svodPricePlanId;

  public final boolean overlapped;

  public final boolean autorenewPromotion;

  public final boolean autorenewPromotionZero;

  /**
   * Takes the parts in field order. Many neighbouring parameters share a type, such as the runs of
   * Strings, so swapping two of them compiles without error and mixes the values. No argument is
   * checked, so any object part may be null; equals, hashCode and toString all accept that.
   */
  public $$AutoValue_SvodPricePlansItem(
      String svodPricePlanCode,
      String renewPrice,
      String productNameLocal,
      boolean preGenRenewPending,
      String updatedDate,
      String productNameEng,
      List<PaymentGroupsItem> paymentGroups,
      String productDescEng,
      String productTitleLocal,
      int freeDuration,
      String tvodDiscountRate,
      int renewDuration,
      String planEndDate,
      String monthFee,
      String channelId,
      int initialDuration,
      String productDescLocal,
      int months,
      String tvodDiscountAmount,
      String initialPrice,
      int giftTicket,
      int sequence,
      String createdDate,
      String productNameMKT,
      String productTitleEng,
      String planStartDate,
      String currencyCode,
      String ticketId,
      String territory,
      PricePlanExtraInfo extraInfo,
      String svodPricePlanId,
      boolean overlapped,
      boolean autorenewPromotion,
      boolean autorenewPromotionZero) {
    this.svodPricePlanCode = svodPricePlanCode;
    this.renewPrice = renewPrice;
    this.productNameLocal = productNameLocal;
    this.preGenRenewPending = preGenRenewPending;
    this.updatedDate = updatedDate;
    this.productNameEng = productNameEng;
    // The reference is kept as passed, not copied, so later changes the caller makes to that list
    // show up in this value's toString, equals and hashCode.
    this.paymentGroups = paymentGroups;
    this.productDescEng = productDescEng;
    this.productTitleLocal = productTitleLocal;
    this.freeDuration = freeDuration;
    this.tvodDiscountRate = tvodDiscountRate;
    this.renewDuration = renewDuration;
    this.planEndDate = planEndDate;
    this.monthFee = monthFee;
    this.channelId = channelId;
    this.initialDuration = initialDuration;
    this.productDescLocal = productDescLocal;
    this.months = months;
    this.tvodDiscountAmount = tvodDiscountAmount;
    this.initialPrice = initialPrice;
    this.giftTicket = giftTicket;
    this.sequence = sequence;
    this.createdDate = createdDate;
    this.productNameMKT = productNameMKT;
    this.productTitleEng = productTitleEng;
    this.planStartDate = planStartDate;
    this.currencyCode = currencyCode;
    this.ticketId = ticketId;
    this.territory = territory;
    this.extraInfo = extraInfo;
    this.svodPricePlanId = svodPricePlanId;
    this.overlapped = overlapped;
    this.autorenewPromotion = autorenewPromotion;
    this.autorenewPromotionZero = autorenewPromotionZero;
  }

  /**
   * Each accessor only returns its field, and for all thirty-four the declared key is spelled
   * exactly like the field name.
   */
  @Override
  @SerializedName("svodPricePlanCode")
  public String svodPricePlanCode() {
    return svodPricePlanCode;
  }

  @Override
  @SerializedName("renewPrice")
  public String renewPrice() {
    return renewPrice;
  }

  @Override
  @SerializedName("productNameLocal")
  public String productNameLocal() {
    return productNameLocal;
  }

  @Override
  @SerializedName("preGenRenewPending")
  public boolean preGenRenewPending() {
    return preGenRenewPending;
  }

  @Override
  @SerializedName("updatedDate")
  public String updatedDate() {
    return updatedDate;
  }

  @Override
  @SerializedName("productNameEng")
  public String productNameEng() {
    return productNameEng;
  }

  @Override
  @SerializedName("paymentGroups")
  public List<PaymentGroupsItem> paymentGroups() {
    return paymentGroups;
  }

  @Override
  @SerializedName("productDescEng")
  public String productDescEng() {
    return productDescEng;
  }

  @Override
  @SerializedName("productTitleLocal")
  public String productTitleLocal() {
    return productTitleLocal;
  }

  @Override
  @SerializedName("freeDuration")
  public int freeDuration() {
    return freeDuration;
  }

  @Override
  @SerializedName("tvodDiscountRate")
  public String tvodDiscountRate() {
    return tvodDiscountRate;
  }

  @Override
  @SerializedName("renewDuration")
  public int renewDuration() {
    return renewDuration;
  }

  @Override
  @SerializedName("planEndDate")
  public String planEndDate() {
    return planEndDate;
  }

  @Override
  @SerializedName("monthFee")
  public String monthFee() {
    return monthFee;
  }

  @Override
  @SerializedName("channelId")
  public String channelId() {
    return channelId;
  }

  @Override
  @SerializedName("initialDuration")
  public int initialDuration() {
    return initialDuration;
  }

  @Override
  @SerializedName("productDescLocal")
  public String productDescLocal() {
    return productDescLocal;
  }

  @Override
  @SerializedName("months")
  public int months() {
    return months;
  }

  @Override
  @SerializedName("tvodDiscountAmount")
  public String tvodDiscountAmount() {
    return tvodDiscountAmount;
  }

  @Override
  @SerializedName("initialPrice")
  public String initialPrice() {
    return initialPrice;
  }

  @Override
  @SerializedName("giftTicket")
  public int giftTicket() {
    return giftTicket;
  }

  @Override
  @SerializedName("sequence")
  public int sequence() {
    return sequence;
  }

  @Override
  @SerializedName("createdDate")
  public String createdDate() {
    return createdDate;
  }

  @Override
  @SerializedName("productNameMKT")
  public String productNameMKT() {
    return productNameMKT;
  }

  @Override
  @SerializedName("productTitleEng")
  public String productTitleEng() {
    return productTitleEng;
  }

  @Override
  @SerializedName("planStartDate")
  public String planStartDate() {
    return planStartDate;
  }

  @Override
  @SerializedName("currencyCode")
  public String currencyCode() {
    return currencyCode;
  }

  @Override
  @SerializedName("ticketId")
  public String ticketId() {
    return ticketId;
  }

  @Override
  @SerializedName("territory")
  public String territory() {
    return territory;
  }

  @Override
  @SerializedName("extraInfo")
  public PricePlanExtraInfo extraInfo() {
    return extraInfo;
  }

  @Override
  @SerializedName("svodPricePlanId")
  public String svodPricePlanId() {
    return svodPricePlanId;
  }

  @Override
  @SerializedName("overlapped")
  public boolean overlapped() {
    return overlapped;
  }

  @Override
  @SerializedName("autorenewPromotion")
  public boolean autorenewPromotion() {
    return autorenewPromotion;
  }

  @Override
  @SerializedName("autorenewPromotionZero")
  public boolean autorenewPromotionZero() {
    return autorenewPromotionZero;
  }

  /**
   * Prints every part in declaration order as name=value pairs. A null part prints as null, while
   * the list and the nested object print through their own toString.
   */
  @Override
  public String toString() {
    return "SvodPricePlansItem{"
        + "svodPricePlanCode=" + svodPricePlanCode + ", "
        + "renewPrice=" + renewPrice + ", "
        + "productNameLocal=" + productNameLocal + ", "
        + "preGenRenewPending=" + preGenRenewPending + ", "
        + "updatedDate=" + updatedDate + ", "
        + "productNameEng=" + productNameEng + ", "
        + "paymentGroups=" + paymentGroups + ", "
        + "productDescEng=" + productDescEng + ", "
        + "productTitleLocal=" + productTitleLocal + ", "
        + "freeDuration=" + freeDuration + ", "
        + "tvodDiscountRate=" + tvodDiscountRate + ", "
        + "renewDuration=" + renewDuration + ", "
        + "planEndDate=" + planEndDate + ", "
        + "monthFee=" + monthFee + ", "
        + "channelId=" + channelId + ", "
        + "initialDuration=" + initialDuration + ", "
        + "productDescLocal=" + productDescLocal + ", "
        + "months=" + months + ", "
        + "tvodDiscountAmount=" + tvodDiscountAmount + ", "
        + "initialPrice=" + initialPrice + ", "
        + "giftTicket=" + giftTicket + ", "
        + "sequence=" + sequence + ", "
        + "createdDate=" + createdDate + ", "
        + "productNameMKT=" + productNameMKT + ", "
        + "productTitleEng=" + productTitleEng + ", "
        + "planStartDate=" + planStartDate + ", "
        + "currencyCode=" + currencyCode + ", "
        + "ticketId=" + ticketId + ", "
        + "territory=" + territory + ", "
        + "extraInfo=" + extraInfo + ", "
        + "svodPricePlanId=" + svodPricePlanId + ", "
        + "overlapped=" + overlapped + ", "
        + "autorenewPromotion=" + autorenewPromotion + ", "
        + "autorenewPromotionZero=" + autorenewPromotionZero
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    // The same instance returns true before any of the thirty-four comparisons run.
    if (o == this) {
      return true;
    }
    // Any SvodPricePlansItem is accepted, so another subclass with the same accessor values counts
    // as equal. Anything else, including null, falls through to false.
    if (o instanceof SvodPricePlansItem) {
      SvodPricePlansItem that = (SvodPricePlansItem) o;
      // The other side is read through its accessors. An object part matches when both sides are
      // null or equals holds, and a primitive part matches by ==. The && chain stops at the first
      // mismatch, so later parts are then not read.
      return (this.svodPricePlanCode == null ? that.svodPricePlanCode() == null : this.svodPricePlanCode.equals(that.svodPricePlanCode()))
           && (this.renewPrice == null ? that.renewPrice() == null : this.renewPrice.equals(that.renewPrice()))
           && (this.productNameLocal == null ? that.productNameLocal() == null : this.productNameLocal.equals(that.productNameLocal()))
           && (this.preGenRenewPending == that.preGenRenewPending())
           && (this.updatedDate == null ? that.updatedDate() == null : this.updatedDate.equals(that.updatedDate()))
           && (this.productNameEng == null ? that.productNameEng() == null : this.productNameEng.equals(that.productNameEng()))
           && (this.paymentGroups == null ? that.paymentGroups() == null : this.paymentGroups.equals(that.paymentGroups()))
           && (this.productDescEng == null ? that.productDescEng() == null : this.productDescEng.equals(that.productDescEng()))
           && (this.productTitleLocal == null ? that.productTitleLocal() == null : this.productTitleLocal.equals(that.productTitleLocal()))
           && (this.freeDuration == that.freeDuration())
           && (this.tvodDiscountRate == null ? that.tvodDiscountRate() == null : this.tvodDiscountRate.equals(that.tvodDiscountRate()))
           && (this.renewDuration == that.renewDuration())
           && (this.planEndDate == null ? that.planEndDate() == null : this.planEndDate.equals(that.planEndDate()))
           && (this.monthFee == null ? that.monthFee() == null : this.monthFee.equals(that.monthFee()))
           && (this.channelId == null ? that.channelId() == null : this.channelId.equals(that.channelId()))
           && (this.initialDuration == that.initialDuration())
           && (this.productDescLocal == null ? that.productDescLocal() == null : this.productDescLocal.equals(that.productDescLocal()))
           && (this.months == that.months())
           && (this.tvodDiscountAmount == null ? that.tvodDiscountAmount() == null : this.tvodDiscountAmount.equals(that.tvodDiscountAmount()))
           && (this.initialPrice == null ? that.initialPrice() == null : this.initialPrice.equals(that.initialPrice()))
           && (this.giftTicket == that.giftTicket())
           && (this.sequence == that.sequence())
           && (this.createdDate == null ? that.createdDate() == null : this.createdDate.equals(that.createdDate()))
           && (this.productNameMKT == null ? that.productNameMKT() == null : this.productNameMKT.equals(that.productNameMKT()))
           && (this.productTitleEng == null ? that.productTitleEng() == null : this.productTitleEng.equals(that.productTitleEng()))
           && (this.planStartDate == null ? that.planStartDate() == null : this.planStartDate.equals(that.planStartDate()))
           && (this.currencyCode == null ? that.currencyCode() == null : this.currencyCode.equals(that.currencyCode()))
           && (this.ticketId == null ? that.ticketId() == null : this.ticketId.equals(that.ticketId()))
           && (this.territory == null ? that.territory() == null : this.territory.equals(that.territory()))
           && (this.extraInfo == null ? that.extraInfo() == null : this.extraInfo.equals(that.extraInfo()))
           && (this.svodPricePlanId == null ? that.svodPricePlanId() == null : this.svodPricePlanId.equals(that.svodPricePlanId()))
           && (this.overlapped == that.overlapped())
           && (this.autorenewPromotion == that.autorenewPromotion())
           && (this.autorenewPromotionZero == that.autorenewPromotionZero());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for every part multiplies by 1000003 and XORs the part in, letting int
    // overflow wrap around. Part order matters, so reordering these steps changes every hash
    // without breaking equality. With svodPricePlanCode null, the first part leaves h at 1000003.
    int h = 1;
    h *= 1000003;
    // A null object part adds 0 in its XOR step, while equals still requires the other side to be
    // null too.
    h ^= (svodPricePlanCode == null) ? 0 : this.svodPricePlanCode.hashCode();
    h *= 1000003;
    h ^= (renewPrice == null) ? 0 : this.renewPrice.hashCode();
    h *= 1000003;
    h ^= (productNameLocal == null) ? 0 : this.productNameLocal.hashCode();
    h *= 1000003;
    // Booleans add 1231 for true and 1237 for false, the same values Boolean.hashCode uses.
    h ^= preGenRenewPending ? 1231 : 1237;
    h *= 1000003;
    h ^= (updatedDate == null) ? 0 : this.updatedDate.hashCode();
    h *= 1000003;
    h ^= (productNameEng == null) ? 0 : this.productNameEng.hashCode();
    h *= 1000003;
    // The list's hash comes from each element's hashCode and their positions, so reordering
    // payment groups changes this value.
    h ^= (paymentGroups == null) ? 0 : this.paymentGroups.hashCode();
    h *= 1000003;
    h ^= (productDescEng == null) ? 0 : this.productDescEng.hashCode();
    h *= 1000003;
    h ^= (productTitleLocal == null) ? 0 : this.productTitleLocal.hashCode();
    h *= 1000003;
    // An int part is XORed as it is; for example, freeDuration 7 flips only the lowest three bits
    // of the running h.
    h ^= freeDuration;
    h *= 1000003;
    h ^= (tvodDiscountRate == null) ? 0 : this.tvodDiscountRate.hashCode();
    h *= 1000003;
    h ^= renewDuration;
    h *= 1000003;
    h ^= (planEndDate == null) ? 0 : this.planEndDate.hashCode();
    h *= 1000003;
    h ^= (monthFee == null) ? 0 : this.monthFee.hashCode();
    h *= 1000003;
    h ^= (channelId == null) ? 0 : this.channelId.hashCode();
    h *= 1000003;
    h ^= initialDuration;
    h *= 1000003;
    h ^= (productDescLocal == null) ? 0 : this.productDescLocal.hashCode();
    h *= 1000003;
    h ^= months;
    h *= 1000003;
    h ^= (tvodDiscountAmount == null) ? 0 : this.tvodDiscountAmount.hashCode();
    h *= 1000003;
    h ^= (initialPrice == null) ? 0 : this.initialPrice.hashCode();
    h *= 1000003;
    h ^= giftTicket;
    h *= 1000003;
    h ^= sequence;
    h *= 1000003;
    h ^= (createdDate == null) ? 0 : this.createdDate.hashCode();
    h *= 1000003;
    h ^= (productNameMKT == null) ? 0 : this.productNameMKT.hashCode();
    h *= 1000003;
    h ^= (productTitleEng == null) ? 0 : this.productTitleEng.hashCode();
    h *= 1000003;
    h ^= (planStartDate == null) ? 0 : this.planStartDate.hashCode();
    h *= 1000003;
    h ^= (currencyCode == null) ? 0 : this.currencyCode.hashCode();
    h *= 1000003;
    h ^= (ticketId == null) ? 0 : this.ticketId.hashCode();
    h *= 1000003;
    h ^= (territory == null) ? 0 : this.territory.hashCode();
    h *= 1000003;
    // Delegates to the nested object's hashCode, which has to agree with its equals for this hash
    // to agree with this class's equals.
    h ^= (extraInfo == null) ? 0 : this.extraInfo.hashCode();
    h *= 1000003;
    h ^= (svodPricePlanId == null) ? 0 : this.svodPricePlanId.hashCode();
    h *= 1000003;
    h ^= overlapped ? 1231 : 1237;
    h *= 1000003;
    h ^= autorenewPromotion ? 1231 : 1237;
    h *= 1000003;
    // Last part; h is returned without further mixing.
    h ^= autorenewPromotionZero ? 1231 : 1237;
    return h;
  }
}

/*
 * Holds one TVOD price plan as an immutable value: twenty public final fields are set once by the
 * constructor, read back through same-named accessors, and combined by toString, equals and
 * hashCode. Prices and dates are plain strings, so nothing here parses or validates them, while
 * sequence is the only primitive and so the only field that can never be null. equals and hashCode
 * walk the same twenty fields in the same order, so two equal items always hash alike. Each
 * accessor carries a @SerializedName key equal to its own name, tying every value to a JSON key of
 * that name.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Abstract, so it is only instantiated through a concrete subclass; it extends TvodPricePlansItem
 * and overrides the accessor for each of the twenty values.
 */
public abstract class $$AutoValue_TvodPricePlansItem extends TvodPricePlansItem {

    /**
     * Fields are public as well as final, so callers may read them directly; none is reassigned
     * after the constructor, which keeps equals and hashCode stable for the item's lifetime.
     */
    public final String productDescLocal;

    public final String productNameLocal;

    /**
     * Both prices (this and orderPrice) are strings, so equals compares them as text: "100" and
     * "100.00" are not equal.
     */
    public final String initialPrice;

    public final String tvodPricePlanCode;

    /**
     * The dates here and in createdDate, planStartDate and planEndDate are plain strings with no
     * parsing, ordering or range check in this class.
     */
    public final String updatedDate;

    public final String productNameEng;

    /**
     * The list is kept by reference rather than copied, so later changes to the caller's list show
     * up in this item's equals, hashCode and toString results.
     */
    public final List<PaymentGroupsItem> paymentGroups;

    public final String productDescEng;

    public final String productTitleLocal;

    public final String tvodPricePlanId;

    /**
     * The only primitive field: it cannot be null, so equals compares it with == and hashCode XORs
     * in its raw value instead of a hash.
     */
    public final int sequence;

    public final String createdDate;

    public final String productNameMKT;

    public final String orderPrice;

    public final String productTitleEng;

    public final String planStartDate;

    public final String currencyCode;

    public final String planEndDate;

    public final String territory;

    public final PricePlanExtraInfo extraInfo;

    /**
     * Stores each argument without checks, so any reference field may be null; callers must pass
     * values in exactly this order, and swapping two adjacent String arguments would still
     * compile.
     */
    public $$AutoValue_TvodPricePlansItem(
            String productDescLocal,
            String productNameLocal,
            String initialPrice,
            String tvodPricePlanCode,
            String updatedDate,
            String productNameEng,
            List<PaymentGroupsItem> paymentGroups,
            String productDescEng,
            String productTitleLocal,
            String tvodPricePlanId,
            int sequence,
            String createdDate,
            String productNameMKT,
            String orderPrice,
            String productTitleEng,
            String planStartDate,
            String currencyCode,
            String planEndDate,
            String territory,
            PricePlanExtraInfo extraInfo) {
        this.productDescLocal = productDescLocal;
        this.productNameLocal = productNameLocal;
        this.initialPrice = initialPrice;
        this.tvodPricePlanCode = tvodPricePlanCode;
        this.updatedDate = updatedDate;
        this.productNameEng = productNameEng;
        this.paymentGroups = paymentGroups;
        this.productDescEng = productDescEng;
        this.productTitleLocal = productTitleLocal;
        this.tvodPricePlanId = tvodPricePlanId;
        this.sequence = sequence;
        this.createdDate = createdDate;
        this.productNameMKT = productNameMKT;
        this.orderPrice = orderPrice;
        this.productTitleEng = productTitleEng;
        this.planStartDate = planStartDate;
        this.currencyCode = currencyCode;
        this.planEndDate = planEndDate;
        this.territory = territory;
        this.extraInfo = extraInfo;
    }

    /**
     * Each accessor returns its field as stored: a null field yields null and no default is
     * substituted.
     */
    @Override
    @SerializedName("productDescLocal")
    public String productDescLocal() {
        return productDescLocal;
    }

    @Override
    @SerializedName("productNameLocal")
    public String productNameLocal() {
        return productNameLocal;
    }

    @Override
    @SerializedName("initialPrice")
    public String initialPrice() {
        return initialPrice;
    }

    @Override
    @SerializedName("tvodPricePlanCode")
    public String tvodPricePlanCode() {
        return tvodPricePlanCode;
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
    @SerializedName("tvodPricePlanId")
    public String tvodPricePlanId() {
        return tvodPricePlanId;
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
    @SerializedName("orderPrice")
    public String orderPrice() {
        return orderPrice;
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
    @SerializedName("planEndDate")
    public String planEndDate() {
        return planEndDate;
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

    /**
     * Lists every field in declaration order as name=value pairs joined by ", "; null fields print
     * as null and paymentGroups uses the list's own toString, e.g.
     * TvodPricePlansItem{productDescLocal=null, ..., sequence=3, ...}.
     */
    @Override
    public String toString() {
        return "TvodPricePlansItem{"
                + "productDescLocal=" + productDescLocal + ", "
                + "productNameLocal=" + productNameLocal + ", "
                + "initialPrice=" + initialPrice + ", "
                + "tvodPricePlanCode=" + tvodPricePlanCode + ", "
                + "updatedDate=" + updatedDate + ", "
                + "productNameEng=" + productNameEng + ", "
                + "paymentGroups=" + paymentGroups + ", "
                + "productDescEng=" + productDescEng + ", "
                + "productTitleLocal=" + productTitleLocal + ", "
                + "tvodPricePlanId=" + tvodPricePlanId + ", "
                + "sequence=" + sequence + ", "
                + "createdDate=" + createdDate + ", "
                + "productNameMKT=" + productNameMKT + ", "
                + "orderPrice=" + orderPrice + ", "
                + "productTitleEng=" + productTitleEng + ", "
                + "planStartDate=" + planStartDate + ", "
                + "currencyCode=" + currencyCode + ", "
                + "planEndDate=" + planEndDate + ", "
                + "territory=" + territory + ", "
                + "extraInfo=" + extraInfo
                + "}";
    }

    /**
     * Accepts any TvodPricePlansItem, not only this subclass, and reads the other side through its
     * accessors, so an item of another implementation with the same twenty values counts as equal.
     */
    @Override
    public boolean equals(Object o) {
        // Identity shortcut: an object is equal to itself without comparing any field.
        if (o == this) {
            return true;
        }
        if (o instanceof TvodPricePlansItem) {
            TvodPricePlansItem that = (TvodPricePlansItem) o;
            // A reference field matches only if both sides are null or equals holds; the && chain
            // stops at the first mismatch, and sequence is compared with ==.
            return (this.productDescLocal == null ? that.productDescLocal() == null : this.productDescLocal.equals(that.productDescLocal()))
                    && (this.productNameLocal == null ? that.productNameLocal() == null : this.productNameLocal.equals(that.productNameLocal()))
                    && (this.initialPrice == null ? that.initialPrice() == null : this.initialPrice.equals(that.initialPrice()))
                    && (this.tvodPricePlanCode == null ? that.tvodPricePlanCode() == null : this.tvodPricePlanCode.equals(that.tvodPricePlanCode()))
                    && (this.updatedDate == null ? that.updatedDate() == null : this.updatedDate.equals(that.updatedDate()))
                    && (this.productNameEng == null ? that.productNameEng() == null : this.productNameEng.equals(that.productNameEng()))
                    && (this.paymentGroups == null ? that.paymentGroups() == null : this.paymentGroups.equals(that.paymentGroups()))
                    && (this.productDescEng == null ? that.productDescEng() == null : this.productDescEng.equals(that.productDescEng()))
                    && (this.productTitleLocal == null ? that.productTitleLocal() == null : this.productTitleLocal.equals(that.productTitleLocal()))
                    && (this.tvodPricePlanId == null ? that.tvodPricePlanId() == null : this.tvodPricePlanId.equals(that.tvodPricePlanId()))
                    && (this.sequence == that.sequence())
                    && (this.createdDate == null ? that.createdDate() == null : this.createdDate.equals(that.createdDate()))
                    && (this.productNameMKT == null ? that.productNameMKT() == null : this.productNameMKT.equals(that.productNameMKT()))
                    && (this.orderPrice == null ? that.orderPrice() == null : this.orderPrice.equals(that.orderPrice()))
                    && (this.productTitleEng == null ? that.productTitleEng() == null : this.productTitleEng.equals(that.productTitleEng()))
                    && (this.planStartDate == null ? that.planStartDate() == null : this.planStartDate.equals(that.planStartDate()))
                    && (this.currencyCode == null ? that.currencyCode() == null : this.currencyCode.equals(that.currencyCode()))
                    && (this.planEndDate == null ? that.planEndDate() == null : this.planEndDate.equals(that.planEndDate()))
                    && (this.territory == null ? that.territory() == null : this.territory.equals(that.territory()))
                    && (this.extraInfo == null ? that.extraInfo() == null : this.extraInfo.equals(that.extraInfo()));
        }
        // Reached for null and for any object that is not a TvodPricePlansItem, since instanceof
        // is false for null.
        return false;
    }

    /**
     * Mixes the fields in the same order as equals so equal items get equal hashes; because each
     * step multiplies before XORing in the next field, the field order changes the result.
     */
    @Override
    public int hashCode() {
        // The multiplier spreads earlier bits before each XOR; products wrap around on int
        // overflow, which still gives the same result for the same values every time.
        int itemW = 1000003;
        int h$ = 1;
        h$ *= itemW;
        // A null field contributes 0. Example: h$ becomes 1 * 1000003 = 1000003, stays 1000003 if
        // productDescLocal is null, and the next multiply gives 1000003 * 1000003, which exceeds
        // the int range and wraps.
        h$ ^= (productDescLocal == null) ? 0 : this.productDescLocal.hashCode();
        h$ *= itemW;
        h$ ^= (productNameLocal == null) ? 0 : this.productNameLocal.hashCode();
        h$ *= itemW;
        h$ ^= (initialPrice == null) ? 0 : this.initialPrice.hashCode();
        h$ *= itemW;
        h$ ^= (tvodPricePlanCode == null) ? 0 : this.tvodPricePlanCode.hashCode();
        h$ *= itemW;
        h$ ^= (updatedDate == null) ? 0 : this.updatedDate.hashCode();
        h$ *= itemW;
        h$ ^= (productNameEng == null) ? 0 : this.productNameEng.hashCode();
        h$ *= itemW;
        h$ ^= (paymentGroups == null) ? 0 : this.paymentGroups.hashCode();
        h$ *= itemW;
        h$ ^= (productDescEng == null) ? 0 : this.productDescEng.hashCode();
        h$ *= itemW;
        h$ ^= (productTitleLocal == null) ? 0 : this.productTitleLocal.hashCode();
        h$ *= itemW;
        h$ ^= (tvodPricePlanId == null) ? 0 : this.tvodPricePlanId.hashCode();
        h$ *= itemW;
        // sequence is XORed in directly, e.g. sequence 5 flips the two bits of h$ set in binary
        // 101.
        h$ ^= this.sequence;
        h$ *= itemW;
        h$ ^= (createdDate == null) ? 0 : this.createdDate.hashCode();
        h$ *= itemW;
        h$ ^= (productNameMKT == null) ? 0 : this.productNameMKT.hashCode();
        h$ *= itemW;
        h$ ^= (orderPrice == null) ? 0 : this.orderPrice.hashCode();
        h$ *= itemW;
        h$ ^= (productTitleEng == null) ? 0 : this.productTitleEng.hashCode();
        h$ *= itemW;
        h$ ^= (planStartDate == null) ? 0 : this.planStartDate.hashCode();
        h$ *= itemW;
        h$ ^= (currencyCode == null) ? 0 : this.currencyCode.hashCode();
        h$ *= itemW;
        h$ ^= (planEndDate == null) ? 0 : this.planEndDate.hashCode();
        h$ *= itemW;
        h$ ^= (territory == null) ? 0 : this.territory.hashCode();
        h$ *= itemW;
        h$ ^= (extraInfo == null) ? 0 : this.extraInfo.hashCode();
        return h$;
    }

}

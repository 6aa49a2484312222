/*
 * Immutable AutoValue model of one tvod price plan with product names, titles and descriptions in
 * local and English text, prices, a plan window and payment groups. Gson reads it through the
 * generated adapter that typeAdapter returns, and generated code also supplies the Parcelable
 * methods. Unlike SvodPricePlansItem, it has no duration or renewal fields.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcelable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import java.util.List;

@AutoValue
public abstract class TvodPricePlansItem implements Parcelable {

    @SerializedName("productDescLocal")
    public abstract String productDescLocal();

    @SerializedName("productNameLocal")
    public abstract String productNameLocal();

    /**
     * initialPrice and orderPrice are separate server strings, and this model never parses them or
     * derives one from the other.
     */
    @SerializedName("initialPrice")
    public abstract String initialPrice();

    @SerializedName("tvodPricePlanCode")
    public abstract String tvodPricePlanCode();

    @SerializedName("updatedDate")
    public abstract String updatedDate();

    @SerializedName("productNameEng")
    public abstract String productNameEng();

    @SerializedName("paymentGroups")
    public abstract List<PaymentGroupsItem> paymentGroups();

    @SerializedName("productDescEng")
    public abstract String productDescEng();

    @SerializedName("productTitleLocal")
    public abstract String productTitleLocal();

    @SerializedName("tvodPricePlanId")
    public abstract String tvodPricePlanId();

    /**
     * sequence is a primitive int and the only value here that is not a string, list or object.
     */
    @SerializedName("sequence")
    public abstract int sequence();

    @SerializedName("createdDate")
    public abstract String createdDate();

    @SerializedName("productNameMKT")
    public abstract String productNameMKT();

    @SerializedName("orderPrice")
    public abstract String orderPrice();

    @SerializedName("productTitleEng")
    public abstract String productTitleEng();

    /**
     * The plan window dates stay as strings.
     */
    @SerializedName("planStartDate")
    public abstract String planStartDate();

    @SerializedName("currencyCode")
    public abstract String currencyCode();

    @SerializedName("planEndDate")
    public abstract String planEndDate();

    @SerializedName("territory")
    public abstract String territory();

    @SerializedName("extraInfo")
    public abstract PricePlanExtraInfo extraInfo();

    public static TypeAdapter<TvodPricePlansItem> typeAdapter(Gson gson) {
        return new $AutoValue_TvodPricePlansItem.GsonTypeAdapter(gson);
    }

}

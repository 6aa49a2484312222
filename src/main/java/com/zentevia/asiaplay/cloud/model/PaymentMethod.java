/*
 * Immutable description of one payment method: English and local names, method and channel codes,
 * a type, a fileUrl, timestamps and four boolean flags. Gson builds it through typeAdapter as the
 * paymentMethod of a PaymentMethodGroupsItem, and it is Parcelable so it can travel with that
 * item.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcelable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class PaymentMethod implements Parcelable {

    /**
     * Primitive booleans cannot hold null, so these flags are always true or false on a built
     * instance.
     */
    @SerializedName("autorenewPromotionZero")
    public abstract boolean autorenewPromotionZero();

    @SerializedName("methodNameEng")
    public abstract String methodNameEng();

    @SerializedName("createdDate")
    public abstract String createdDate();

    @SerializedName("savedFlag")
    public abstract boolean savedFlag();

    @SerializedName("paymentChannelCode")
    public abstract String paymentChannelCode();

    @SerializedName("autorenewPromotion")
    public abstract boolean autorenewPromotion();

    @SerializedName("active")
    public abstract boolean active();

    @SerializedName("fileUrl")
    public abstract String fileUrl();

    @SerializedName("updatedDate")
    public abstract String updatedDate();

    @SerializedName("paymentMethodType")
    public abstract String paymentMethodType();

    @SerializedName("methodCode")
    public abstract String methodCode();

    @SerializedName("methodNameLocal")
    public abstract String methodNameLocal();

    public static TypeAdapter<PaymentMethod> typeAdapter(Gson gson) {
        return new $AutoValue_PaymentMethod.GsonTypeAdapter(gson);
    }

}

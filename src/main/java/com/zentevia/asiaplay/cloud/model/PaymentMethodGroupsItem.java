/*
 * Immutable link between one payment group and one PaymentMethod, with its own methodGroupId,
 * sequence, group code, timestamps and PricePlanExtraInfo. It is the element type of
 * PaymentGroupsItem.paymentMethodGroups, so both are decoded by Gson in one pass and parcelled
 * together.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcelable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class PaymentMethodGroupsItem implements Parcelable {

    @SerializedName("sequence")
    public abstract int sequence();

    @SerializedName("createdDate")
    public abstract String createdDate();

    @SerializedName("methodGroupId")
    public abstract String methodGroupId();

    @SerializedName("paymentMethod")
    public abstract PaymentMethod paymentMethod();

    @SerializedName("updatedDate")
    public abstract String updatedDate();

    @SerializedName("groupCode")
    public abstract String groupCode();

    @SerializedName("extraInfo")
    public abstract PricePlanExtraInfo extraInfo();

    public static TypeAdapter<PaymentMethodGroupsItem> typeAdapter(Gson gson) {
        return new $AutoValue_PaymentMethodGroupsItem.GsonTypeAdapter(gson);
    }

}

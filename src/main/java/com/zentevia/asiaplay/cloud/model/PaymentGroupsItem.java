/*
 * Immutable payment group with a sequence number, local and English names, a group code,
 * timestamps, extra info and a list of PaymentMethodGroupsItem entries, each wrapping one
 * PaymentMethod. The Gson adapter decodes the list element by element, so
 * PaymentMethodGroupsItem's own adapter must be reachable from the passed Gson.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcelable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import java.util.List;

@AutoValue
public abstract class PaymentGroupsItem implements Parcelable {

    @SerializedName("sequence")
    public abstract int sequence();

    @SerializedName("createdDate")
    public abstract String createdDate();

    @SerializedName("groupNameLocal")
    public abstract String groupNameLocal();

    @SerializedName("groupNameEng")
    public abstract String groupNameEng();

    @SerializedName("updatedDate")
    public abstract String updatedDate();

    @SerializedName("paymentMethodGroups")
    public abstract List<PaymentMethodGroupsItem> paymentMethodGroups();

    @SerializedName("groupCode")
    public abstract String groupCode();

    @SerializedName("extraInfo")
    public abstract PricePlanExtraInfo extraInfo();

    public static TypeAdapter<PaymentGroupsItem> typeAdapter(Gson gson) {
        return new $AutoValue_PaymentGroupsItem.GsonTypeAdapter(gson);
    }

}

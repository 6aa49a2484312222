/*
 * Holds one boolean flag, read under the payment key of InitConfigurations by its Gson TypeAdapter
 * and carried across components as a Parcelable.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcelable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class PaymentInitConfigs implements Parcelable {

    @SerializedName("showIndihomeTvodPacks")
    public abstract boolean showIndihomeTvodPacks();

    public static TypeAdapter<PaymentInitConfigs> typeAdapter(Gson gson) {
        return new $AutoValue_PaymentInitConfigs.GsonTypeAdapter(gson);
    }

}

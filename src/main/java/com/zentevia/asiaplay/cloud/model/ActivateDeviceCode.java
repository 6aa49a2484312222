/*
 * Immutable value holding a single activateDeviceCode string; typeAdapter returns
 * AutoValue_ActivateDeviceCode.GsonTypeAdapter, built on the given Gson, to convert it to and from
 * JSON.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class ActivateDeviceCode {

    @SerializedName("activateDeviceCode")
    public abstract String activateDeviceCode();

    public static TypeAdapter<ActivateDeviceCode> typeAdapter(Gson gson) {
        return new AutoValue_ActivateDeviceCode.GsonTypeAdapter(gson);
    }

}

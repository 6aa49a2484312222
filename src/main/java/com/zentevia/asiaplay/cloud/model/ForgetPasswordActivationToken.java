/*
 * Immutable holder for the single forgetPasswordToken string read from JSON, decoded by its Gson
 * TypeAdapter and passable between components as a Parcelable.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcelable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class ForgetPasswordActivationToken implements Parcelable {

    @SerializedName("forgetPasswordToken")
    public abstract String forgetPasswordToken();

    public static TypeAdapter<ForgetPasswordActivationToken> typeAdapter(Gson gson) {
        return new $AutoValue_ForgetPasswordActivationToken.GsonTypeAdapter(gson);
    }

}

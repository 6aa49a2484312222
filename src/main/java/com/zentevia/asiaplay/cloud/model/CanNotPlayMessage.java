/*
 * Immutable title and message pair, built from JSON through its Gson TypeAdapter and passed
 * between components as a Parcelable.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class CanNotPlayMessage implements Parcelable {

    @SerializedName("title")
    public abstract String title();

    @SerializedName("message")
    public abstract String message();

    /**
     * Gson must be given this adapter, directly or through a factory, before it can build the
     * abstract class from JSON.
     */
    public static TypeAdapter<CanNotPlayMessage> typeAdapter(Gson gson) {
        return new $AutoValue_CanNotPlayMessage.GsonTypeAdapter(gson);
    }

}

/*
 * Describes whether content can play, with feature info read from the "locales" key and a message
 * for refused playback. It is an immutable AutoValue type that Gson reads through the adapter
 * below.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
abstract public class StreamingSupport implements Parcelable {

    @SerializedName("canPlay")
    public abstract boolean canPlay();

    @SerializedName("locales")
    public abstract InitializedFeatureInfo featureInfo();

    @SerializedName("canNotPlayMessage")
    public abstract CanNotPlayMessage canNotPlayMessage();

    /**
     * Register this adapter with Gson, because Gson cannot build the abstract type by itself.
     */
    public static TypeAdapter<StreamingSupport> typeAdapter(Gson gson) {
        return new $AutoValue_StreamingSupport.GsonTypeAdapter(gson);
    }

}

/*
 * Immutable set of display strings (title, message, action, link, content) decoded from JSON by
 * its Gson TypeAdapter. It is the locales payload of both FirstWelcomeMessage and MonthPriceDesc,
 * so a change here affects both.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class InitializedFeatureInfo implements Parcelable {

    @SerializedName("title")
    public abstract String title();

    @SerializedName("message")
    public abstract String message();

    @SerializedName("action")
    public abstract String action();

    @SerializedName("link")
    public abstract String link();

    @SerializedName("content")
    public abstract String content();

    public static TypeAdapter<InitializedFeatureInfo> typeAdapter(Gson gson) {
        return new $AutoValue_InitializedFeatureInfo.GsonTypeAdapter(gson);
    }

}

/*
 * Wraps one InitializedFeatureInfo read from the JSON key locales, which gives the welcome message
 * its title, message, action, link and content strings.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcelable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class FirstWelcomeMessage implements Parcelable {

    @SerializedName("locales")
    public abstract InitializedFeatureInfo featureInfo();

    public static TypeAdapter<FirstWelcomeMessage> typeAdapter(Gson gson) {
        return new $AutoValue_FirstWelcomeMessage.GsonTypeAdapter(gson);
    }

}

/*
 * Holds a popup timeout, in seconds per its JSON key, as an Integer decoded by its Gson
 * TypeAdapter and carried in InitConfigurations under notificationPopup.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcelable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class NotificationPopup implements Parcelable {

    @SerializedName("timeoutDurationInSecond")
    public abstract Integer timeoutDurationInSecond();

    public static TypeAdapter<NotificationPopup> typeAdapter(Gson gson) {
        return new $AutoValue_NotificationPopup.GsonTypeAdapter(gson);
    }

}

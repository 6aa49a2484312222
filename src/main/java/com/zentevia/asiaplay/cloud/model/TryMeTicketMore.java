/*
 * AutoValue flag model that Gson reads from the JSON key "enable" and exposes as isEnabled. The
 * generated adapter from typeAdapter builds it, and generated code supplies Parcelable.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcelable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class TryMeTicketMore implements Parcelable {

    @SerializedName("enable")
    public abstract boolean isEnabled();

    public static TypeAdapter<TryMeTicketMore> typeAdapter(Gson gson) {
        return new $AutoValue_TryMeTicketMore.GsonTypeAdapter(gson);
    }

}

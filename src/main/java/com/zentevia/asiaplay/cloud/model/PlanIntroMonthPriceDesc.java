/*
 * Immutable AutoValue model holding one locale bundle read from the JSON key "locales". Gson
 * builds it through the generated adapter that typeAdapter returns, and generated code supplies
 * the Parcelable methods.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcelable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class PlanIntroMonthPriceDesc implements Parcelable {

    @SerializedName("locales")
    public abstract InitializedFeatureInfo monthPriceDesc();

    public static TypeAdapter<PlanIntroMonthPriceDesc> typeAdapter(Gson gson) {
        return new $AutoValue_PlanIntroMonthPriceDesc.GsonTypeAdapter(gson);
    }

}

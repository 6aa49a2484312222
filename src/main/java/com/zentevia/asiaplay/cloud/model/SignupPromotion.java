/*
 * AutoValue model giving a show-promotion flag plus the texts under the JSON key "locales". Gson
 * creates it through the generated adapter that typeAdapter returns, and generated code supplies
 * the Parcel side.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcelable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class SignupPromotion implements Parcelable {

    @SerializedName("showPromotion")
    public abstract boolean showPromotion();

    @SerializedName("locales")
    public abstract InitializedFeatureInfo featureInfo();

    public static TypeAdapter<SignupPromotion> typeAdapter(Gson gson) {
        return new $AutoValue_SignupPromotion.GsonTypeAdapter(gson);
    }

}

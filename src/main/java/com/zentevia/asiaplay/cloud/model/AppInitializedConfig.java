/*
 * Immutable, parcelable app configuration made of release time and version strings plus an
 * InitConfigurations object, each read from the key named in its annotation; typeAdapter wraps the
 * given Gson in $AutoValue_AppInitializedConfig.GsonTypeAdapter.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcelable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class AppInitializedConfig implements Parcelable {

    @SerializedName("releaseTime")
    public abstract String releaseTime();

    @SerializedName("releaseVersion")
    public abstract String releaseVersion();

    @SerializedName("initConfigurations")
    public abstract InitConfigurations initConfigurations();

    public static TypeAdapter<AppInitializedConfig> typeAdapter(Gson gson) {
        return new $AutoValue_AppInitializedConfig.GsonTypeAdapter(gson);
    }

}

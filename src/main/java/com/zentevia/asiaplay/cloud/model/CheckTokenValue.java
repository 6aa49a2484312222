/*
 * Immutable token-check result holding account status, account id, grant type, user name and
 * territory strings, built from JSON by its Gson TypeAdapter.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class CheckTokenValue {

    @SerializedName("accountStatus")
    public abstract String accountStatus();

    @SerializedName("accountId")
    public abstract String accountId();

    @SerializedName("grant_type")
    public abstract String grantType();

    @SerializedName("user_name")
    public abstract String userName();

    @SerializedName("territory")
    public abstract String territory();

    public static TypeAdapter<CheckTokenValue> typeAdapter(Gson gson) {
        return new AutoValue_CheckTokenValue.GsonTypeAdapter(gson);
    }

}

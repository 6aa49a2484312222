/*
 * Wraps GraphQL data as a map; getData returns the value under a key, or null when data or the key
 * is missing.
 */
package com.zentevia.asiaplay.cloud.model3;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class GqlBaseResponse<T> {
    @SerializedName("data")
    public Map<String,T> data;

    public T getData(String key) {
        return data != null ? data.get(key) : null;
    }
}

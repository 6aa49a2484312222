/*
 * Generic envelope whose payload of type T sits under the JSON key data.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {
    @SerializedName("data")
    public T data;
}

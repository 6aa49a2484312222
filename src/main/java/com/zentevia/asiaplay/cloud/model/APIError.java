/*
 * Holds a server error body: code, error and message strings plus an ErrorInfo object under the
 * key info.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public class APIError {
    @SerializedName("code")
    public String code;
    @SerializedName("error")
    public String error;
    @SerializedName("message")
    public String message;
    @SerializedName("info")
    public ErrorInfo info;
}

/*
 * Carries a token response whose snake_case JSON keys, such as access_token, map to camelCase
 * fields; expiresIn is a primitive int, so a missing expires_in leaves it at 0.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public class AccessToken {
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("token_type")
    public String tokenType;
    @SerializedName("refresh_token")
    public String refreshToken;
    @SerializedName("expires_in")
    public int expiresIn;
    @SerializedName("scope")
    public String scope;
    @SerializedName("partnerName")
    public String partnerName;
}

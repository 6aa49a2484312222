/*
 * A mutable holder of a refreshed token set, with public fields plus getters and setters that only
 * read and write them.
 */
package com.zentevia.asiaplay.tv.model.auth;

/**
 * Token set obtained by refreshing (or by logging in again with stored credentials).
 */
public class RefreshTokenResponse {
    public String accessToken;
    public String refreshToken;
    /**
     * A primitive long, unlike the boxed expiry of ApplyNewTokenSetResponse, so an absent value
     * reads as 0 rather than null.
     */
    public long expiresIn;
    public String tokenType;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }
}

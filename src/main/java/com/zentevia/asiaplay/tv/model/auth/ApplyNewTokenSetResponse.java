/*
 * A mutable holder of a partner token set, with public fields plus getters and setters that only
 * read and write those fields, so it can be filled either way.
 */
package com.zentevia.asiaplay.tv.model.auth;

/**
 * Token set granted to a partner device.
 */
public class ApplyNewTokenSetResponse {
    public String accessToken;
    public String refreshToken;
    /**
     * A boxed Integer, so an absent value stays null rather than 0; unboxing that null from
     * getExpiresIn into an int throws NullPointerException.
     */
    public Integer expiresIn;
    public String tokenType;
    public String scope;
    public String partnerName;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public Integer getExpiresIn() {
        return expiresIn;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getScope() {
        return scope;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setExpiresIn(Integer expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }
}

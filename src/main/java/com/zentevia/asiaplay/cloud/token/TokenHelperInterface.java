/*
 * Abstracts where tokens are kept: callers check for a recent access token or a refresh token,
 * read either token as a string, and store a new AccessToken.
 */
package com.zentevia.asiaplay.cloud.token;

import com.zentevia.asiaplay.cloud.model.AccessToken;

/**
 * Token storage the service generators read the Bearer token from and save refreshed tokens to.
 */
public interface TokenHelperInterface {

    /**
     * The token saved within a short time before currentTime (milliseconds), else null.
     */
    AccessToken getAccessTokenIfValid(long currentTime);

    boolean hasRefreshToken();

    void saveAccessToken(AccessToken token);

    String getRefreshToken();

    String getAccessToken();
}

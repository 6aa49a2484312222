/*
 * Static entry point for the main backend: one shared ServiceClient, configured once, hands out
 * service proxies that carry the current headers. Most interfaces get Bearer authorization with
 * automatic token refresh, while BasicAuthApiService and OAuthApiService are sent through
 * Basic-auth clients. Locale, territory and the logging and timeout switches are forwarded to that
 * client.
 */
package com.zentevia.asiaplay.cloud;

import com.zentevia.asiaplay.cloud.apiservice.BasicAuthApiService;
import com.zentevia.asiaplay.cloud.apiservice.OAuthApiService;
import com.zentevia.asiaplay.cloud.constants.ApiHostEnvironment;
import com.zentevia.asiaplay.cloud.token.TokenHelperInterface;

import java.util.Locale;

/**
 * Retrofit services for the sun API host (HostInfo.apiUrl) and the OAuth accounts host
 * (HostInfo.accountsUrl). configure must run first (APIServiceManager.init).
 */
public class ServiceGenerator {

    /**
     * Separate from the client in NewServiceApiGenerator, so each backend keeps its own cache,
     * settings and refresh lock.
     */
    static final ServiceClient client = new ServiceClient();

    /**
     * hostInfo.region carries the OAuth client key used for Basic authorization; territory may be
     * null and set later with setTerritory.
     */
    public static void configure(TokenHelperInterface tokenHelper, ApiHostEnvironment.HostInfo hostInfo, Locale locale,
                                 String territory, String appVersion, String systemVersion, String deviceType) {
        // Clears cached clients; proxies obtained before this keep the previous host.
        client.configure(tokenHelper, hostInfo, locale, territory, appVersion, systemVersion, deviceType);
    }

    /**
     * Sent as ASIAPLAY-TERRITORY, for example "ID".
     */
    public static void setTerritory(String territory) {
        client.setTerritory(territory);
    }

    /**
     * Accept-Language becomes ApiHostEnvironment.resolveLocaleTag(locale, region).
     */
    public static void setAcceptLanguage(Locale locale, String region) {
        client.setLocale(locale, region);
    }

    public static void enableLogging() {
        client.enableLogging();
    }

    public static void enableExtendedTimeouts() {
        // Only clients built after this call get 60-second timeouts.
        client.enableExtendedTimeouts();
    }

    /**
     * A service on the API host with the stored access token; BasicAuthApiService, which is
     * called before any token exists, signs with the client key instead.
     */
    public static <S> S createService(Class<S> serviceClass) {
        // Compares the exact class, so any other interface, even one extending
        // BasicAuthApiService, gets Bearer authorization.
        if (serviceClass == BasicAuthApiService.class) {
            return client.createBasicAuthService(serviceClass, false);
        }
        return client.createApiService(serviceClass);
    }

    /**
     * Basic-auth client on apiUrl, not the accounts host.
     */
    public static BasicAuthApiService getGeoService() {
        return createService(BasicAuthApiService.class);
    }

    /**
     * The OAuth service on the accounts host, signed with the client key.
     */
    public static OAuthApiService createOAuthService() {
        return client.createBasicAuthService(OAuthApiService.class, true);
    }

    public static OAuthApiService getOAuthService() {
        // getOAuthService, getOAuthApiService and getTokenApiService all return the same thing: a
        // fresh proxy over the cached accounts-host Basic client.
        return createOAuthService();
    }

    public static OAuthApiService getOAuthApiService() {
        return createOAuthService();
    }

    public static OAuthApiService getTokenApiService() {
        return createOAuthService();
    }

    /**
     * True while the stored token is a guest token, which comes without a refresh token.
     */
    public static boolean isGuestMode() {
        // Read without the client's lock; before configure the helper is null, which counts as
        // guest.
        TokenHelperInterface tokenHelper = client.tokenHelper;
        return tokenHelper == null || !tokenHelper.hasRefreshToken();
    }
}

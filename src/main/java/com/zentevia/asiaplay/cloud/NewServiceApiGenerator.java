/*
 * Static facade over its own ServiceClient, separate from the one in ServiceGenerator, so the
 * legacy host has its own settings, client cache and refresh lock even if both share a
 * TokenHelperInterface. Every method forwards to that client. Calling createService before
 * configure throws IllegalStateException from ServiceClient.requireHostInfo.
 */
package com.zentevia.asiaplay.cloud;

import com.zentevia.asiaplay.cloud.constants.ApiHostEnvironment;
import com.zentevia.asiaplay.cloud.token.TokenHelperInterface;

import java.util.Locale;

/**
 * Retrofit services for the legacy hp2 API host (ApiHostEnvironment.getLegacyHostInfo), with the
 * same headers and token handling as ServiceGenerator. configure must run first.
 */
public class NewServiceApiGenerator {

    static final ServiceClient client = new ServiceClient();

    public static void configure(TokenHelperInterface tokenHelper, ApiHostEnvironment.HostInfo hostInfo, Locale locale,
                                 String territory, String appVersion, String systemVersion, String deviceType) {
        // Drops the client's cached Retrofits, so services created after this use the new host;
        // proxies obtained earlier keep the old one.
        client.configure(tokenHelper, hostInfo, locale, territory, appVersion, systemVersion, deviceType);
    }

    public static void setLocale(Locale locale, String region) {
        client.setLocale(locale, region);
    }

    public static void setTerritory(String territory) {
        client.setTerritory(territory);
    }

    public static void enableLogging() {
        client.enableLogging();
    }

    public static <S> S createService(Class<S> serviceClass) {
        // Always a Bearer client on hostInfo.apiUrl; this facade offers no Basic-auth path.
        return client.createApiService(serviceClass);
    }
}

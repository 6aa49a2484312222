/*
 * Holds one backend's settings as mutable fields guarded by the instance monitor, and lazily
 * builds Retrofit instances cached per base URL and authorization kind. A request passes through
 * HeaderInterceptor, which reads the current fields under that monitor, then goes to the network.
 * A 401 on a Bearer request goes to TokenRefreshAuthenticator, which serializes refreshes on
 * refreshLock and calls createBasicAuthService to reach the OAuth host. configure must run before
 * any create method; configure, enableLogging and enableExtendedTimeouts clear the cache so later
 * services pick up the change, while proxies made earlier keep their old client.
 */
package com.zentevia.asiaplay.cloud;

import android.os.Build;
import android.util.Log;

import com.zentevia.asiaplay.cloud.apiservice.OAuthApiService;
import com.zentevia.asiaplay.cloud.constants.ApiHostEnvironment;
import com.zentevia.asiaplay.cloud.model.AccessToken;
import com.zentevia.asiaplay.cloud.token.TokenHelperInterface;
import com.zentevia.asiaplay.cloud.utils.AppInfoUtils;
import com.zentevia.asiaplay.cloud.utils.AutoValueUtils;
import com.zentevia.asiaplay.cloud.utils.HttpUtils;
import com.zentevia.asiaplay.cloud.utils.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One configured backend for ServiceGenerator (sun API) or NewServiceApiGenerator (legacy hp2
 * API): its hosts, the headers every request carries, and the Retrofit clients built from them.
 * Header values are read when each request is sent, so a locale or territory change applies to
 * services created earlier too.
 */
class ServiceClient {
    static final String LOG_TAG = "CPLog API_TAG";
    /**
     * The chosen value is applied to connect, read and write timeouts alike; 60 seconds is used
     * only for clients built after enableExtendedTimeouts.
     */
    static final long DEFAULT_TIMEOUT_SECONDS = 15;
    static final long EXTENDED_TIMEOUT_SECONDS = 60;

    /**
     * May be null; requests then go out without Bearer authorization, and the authenticator
     * declines every 401.
     */
    TokenHelperInterface tokenHelper;
    ApiHostEnvironment.HostInfo hostInfo;
    Locale locale;
    /**
     * Set only by setLocale; configure leaves it unchanged, so it stays null until setLocale runs.
     */
    String region;
    String territory;
    String appVersion;
    String systemVersion;
    String deviceType;
    boolean logging;
    boolean extendedTimeouts;
    /**
     * Keyed by baseUrl plus "|bearer" or "|basic", so one host can have a Bearer client and a
     * Basic client at the same time.
     */
    final Map<String, Retrofit> retrofits = new HashMap<>();
    /**
     * Kept apart from the instance monitor so a token refresh, which is a blocking network call,
     * does not hold the lock other requests need to build their headers.
     */
    final Object refreshLock = new Object();

    synchronized void configure(TokenHelperInterface tokenHelper, ApiHostEnvironment.HostInfo hostInfo, Locale locale,
                                String territory, String appVersion, String systemVersion, String deviceType) {
        this.tokenHelper = tokenHelper;
        this.hostInfo = hostInfo;
        this.locale = locale;
        this.territory = territory;
        this.appVersion = appVersion;
        this.systemVersion = systemVersion;
        this.deviceType = deviceType;
        // Cached Retrofits are bound to the old host URLs, so they are dropped and rebuilt on next
        // use.
        retrofits.clear();
    }

    /**
     * No cache clear is needed here because HeaderInterceptor reads locale and region on every
     * request.
     */
    synchronized void setLocale(Locale locale, String region) {
        this.locale = locale;
        this.region = region;
    }

    synchronized void setTerritory(String territory) {
        this.territory = territory;
    }

    synchronized void enableLogging() {
        logging = true;
        // The logging interceptor is attached only when a client is built, so existing clients are
        // dropped; nothing here sets logging back to false.
        retrofits.clear();
    }

    synchronized void enableExtendedTimeouts() {
        extendedTimeouts = true;
        // Timeouts are also fixed at build time, hence the cache clear.
        retrofits.clear();
    }

    /**
     * Services on the API host send the stored access token as Bearer authorization.
     */
    <S> S createApiService(Class<S> serviceClass) {
        // The only kind of client that gets TokenRefreshAuthenticator.
        return retrofit(requireHostInfo().apiUrl, false).create(serviceClass);
    }

    /**
     * Services that sign with the app's client key (Basic authorization) instead of a user token.
     */
    <S> S createBasicAuthService(Class<S> serviceClass, boolean onAccountsHost) {
        ApiHostEnvironment.HostInfo info = requireHostInfo();
        // true selects accountsUrl, as createOAuthService does; false keeps apiUrl, as for
        // BasicAuthApiService.
        return retrofit(onAccountsHost ? info.accountsUrl : info.apiUrl, true).create(serviceClass);
    }

    /**
     * Synchronized so the read sees a hostInfo written by configure on another thread.
     */
    synchronized ApiHostEnvironment.HostInfo requireHostInfo() {
        if (hostInfo == null) {
            throw new IllegalStateException("configure() must be called before a service is created");
        }
        return hostInfo;
    }

    synchronized Retrofit retrofit(String baseUrl, boolean basicAuth) {
        String key = baseUrl + (basicAuth ? "|basic" : "|bearer");
        Retrofit retrofit = retrofits.get(key);
        if (retrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addInterceptor(new HeaderInterceptor(basicAuth));
            if (!basicAuth) {
                // Basic clients get no authenticator, so a 401 from them, including one from the
                // token refresh call, is returned to the caller instead of starting another
                // refresh.
                builder.authenticator(new TokenRefreshAuthenticator());
            }
            long timeout = extendedTimeouts ? EXTENDED_TIMEOUT_SECONDS : DEFAULT_TIMEOUT_SECONDS;
            builder.connectTimeout(timeout, TimeUnit.SECONDS)
                    .readTimeout(timeout, TimeUnit.SECONDS)
                    .writeTimeout(timeout, TimeUnit.SECONDS);
            if (logging) {
                builder.addInterceptor(newLoggingInterceptor());
            }
            // Unlike GenericServiceGenerator nothing appends "/" here; a HostInfo URL with a path
            // must already end in "/" or Retrofit.Builder throws.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create(AutoValueUtils.gson))
                    .build();
            retrofits.put(key, retrofit);
        }
        return retrofit;
    }

    static HttpLoggingInterceptor newLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d(LOG_TAG, message);
            }
        });
        // BODY level writes headers and full request and response bodies for every call.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }

    /**
     * Adds the Authorization, Accept-Language and ASIAPLAY-* headers. An Authorization or
     * Accept-Language header that the service method sets itself is left as it is.
     */
    class HeaderInterceptor implements Interceptor {
        final boolean basicAuth;

        HeaderInterceptor(boolean basicAuth) {
            this.basicAuth = basicAuth;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            // Locks the enclosing ServiceClient so all header values come from one consistent set
            // of settings even if configure or setLocale runs at the same time.
            synchronized (ServiceClient.this) {
                // An Authorization header set by the service method itself is kept as is.
                if (request.header("Authorization") == null) {
                    if (basicAuth) {
                        // hostInfo.region follows "Basic " exactly as stored.
                        builder.header("Authorization", "Basic " + hostInfo.region);
                    } else {
                        // With no token helper, or an empty token, the request goes out without
                        // any Authorization header.
                        String accessToken = tokenHelper != null ? tokenHelper.getAccessToken() : null;
                        if (!StringUtils.isEmpty(accessToken)) {
                            builder.header("Authorization", "Bearer " + accessToken);
                        }
                    }
                }
                if (request.header("Accept-Language") == null) {
                    builder.header("Accept-Language", ApiHostEnvironment.resolveLocaleTag(locale, region));
                }
                // These four are set on every request and replace any value the service method
                // set, each passed through HttpUtils.encodeHeaderValue first.
                builder.header("ASIAPLAY-DEVICE-TYPE", HttpUtils.encodeHeaderValue(deviceType));
                builder.header("ASIAPLAY-DEVICE-VERSION", HttpUtils.encodeHeaderValue(appVersion));
                builder.header("ASIAPLAY-DEVICE-MODEL", HttpUtils.encodeHeaderValue(AppInfoUtils.getDeviceModel(Build.MODEL)));
                builder.header("ASIAPLAY-OS-VERSION", HttpUtils.encodeHeaderValue(systemVersion));
                // Sent only when territory is non-empty; it is added as is, without
                // encodeHeaderValue.
                if (!StringUtils.isEmpty(territory)) {
                    builder.header("ASIAPLAY-TERRITORY", territory);
                }
            }
            // The lock is released before proceed, so no network I/O runs while holding the
            // monitor.
            return chain.proceed(builder.build());
        }
    }

    /**
     * On a 401 for a Bearer request: retries once with a token another request saved moments ago,
     * or else refreshes the token with the stored refresh token, saves it and retries once. Guest
     * tokens have no refresh token, so their 401 is passed on.
     */
    class TokenRefreshAuthenticator implements Authenticator {
        @Override
        public Request authenticate(Route route, Response response) throws IOException {
            String sentAuthorization = response.request().header("Authorization");
            // A non-null priorResponse means this request is already a retry, so a second 401 ends
            // the attempt; returning null makes OkHttp hand the 401 to the caller. Requests
            // without a Bearer header are not handled either.
            if (response.priorResponse() != null || tokenHelper == null
                    || sentAuthorization == null || !sentAuthorization.startsWith("Bearer ")) {
                return null;
            }
            // Concurrent 401s queue here, so only the first refreshes and the later ones find the
            // new token already saved.
            synchronized (refreshLock) {
                String accessToken = null;
                AccessToken recent = tokenHelper.getAccessTokenIfValid(System.currentTimeMillis());
                // Example: the request sent "Bearer A" while another thread already saved B; B
                // differs from A, so it is reused without a network call. If the stored token is
                // still A, it counts as rejected and a refresh is tried.
                if (recent != null && !StringUtils.isEmpty(recent.accessToken)
                        && !sentAuthorization.equals("Bearer " + recent.accessToken)) {
                    accessToken = recent.accessToken;
                } else if (tokenHelper.hasRefreshToken()) {
                    // Runs synchronously on the OkHttp thread through the Basic client on
                    // accountsUrl; an IOException here leaves authenticate and fails the original
                    // call.
                    retrofit2.Response<AccessToken> refreshed = createBasicAuthService(OAuthApiService.class, true)
                            .refreshToken(OAuthApiService.GRANT_TYPE_REFRESH_TOKEN, tokenHelper.getRefreshToken())
                            .execute();
                    // On a failed or empty refresh the stored token stays untouched and
                    // accessToken stays null, so the 401 is passed on below.
                    if (refreshed.isSuccessful() && refreshed.body() != null) {
                        // Saved before the retry so waiting threads and later requests pick up the
                        // new token.
                        tokenHelper.saveAccessToken(refreshed.body());
                        accessToken = refreshed.body().accessToken;
                    }
                }
                if (StringUtils.isEmpty(accessToken)) {
                    return null;
                }
                // The request already carries the headers HeaderInterceptor added, so only
                // Authorization is replaced.
                return response.request().newBuilder().header("Authorization", "Bearer " + accessToken).build();
            }
        }
    }
}

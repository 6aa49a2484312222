/*
 * Runs ServiceGenerator's services against a loopback HttpServer that answers from queued replies
 * and records every request's headers and body. Each test queues replies by path, makes a
 * synchronous call with execute, then checks the recorded requests by their order of arrival.
 * Tokens stands in for the token store: the generator reads the access and refresh tokens from it
 * and saves refreshed tokens into it.
 */
package com.zentevia.asiaplay.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.zentevia.asiaplay.cloud.apiservice.BasicAuthApiService;
import com.zentevia.asiaplay.cloud.apiservice.ProfileInfoApiService;
import com.zentevia.asiaplay.cloud.constants.ApiHostEnvironment;
import com.zentevia.asiaplay.cloud.model.APIError;
import com.zentevia.asiaplay.cloud.model.AccessToken;
import com.zentevia.asiaplay.cloud.model.ApiResponse;
import com.zentevia.asiaplay.cloud.model.GeoInfo;
import com.zentevia.asiaplay.cloud.model.Me;
import com.zentevia.asiaplay.cloud.token.TokenHelperInterface;
import com.zentevia.asiaplay.cloud.utils.APIErrorUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

/** The cloud core: services from ServiceGenerator against a loopback API host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceGeneratorTest {

    /**
     * Started fresh for each test and stopped in tearDown, so no state carries over between tests.
     */
    private HttpServer server;
    /** Replies by path, each {status, body}, taken in order. */
    private final Map<String, Deque<String[]>> replies = new HashMap<>();
    /**
     * Headers and bodies are recorded in arrival order, so index 0 is the first request of a test.
     */
    private final List<Headers> headers = new ArrayList<>();
    private final List<String> bodies = new ArrayList<>();
    /**
     * Shared with ServiceGenerator through configure, so a test sets tokens here before making a
     * call.
     */
    private final Tokens tokens = new Tokens();

    @Before
    public void setUp() throws Exception {
        // Port 0 makes the system pick a free port, which is read back below to build the host
        // url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String[] reply;
            // The handler runs on the server's thread; this is the test instance, the same lock
            // reply takes, so queuing and taking replies never overlap.
            synchronized (this) {
                headers.add(exchange.getRequestHeaders());
                bodies.add(read(exchange.getRequestBody()));
                // Each request takes the next reply queued for its path, so a test must queue one
                // reply for every request it expects.
                reply = replies.get(exchange.getRequestURI().getPath()).poll();
            }
            byte[] body = reply[1].getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The status is stored as text in the reply pair and parsed back to a number here; the
            // body length is sent so the client reads exactly that many bytes.
            exchange.sendResponseHeaders(Integer.parseInt(reply[0]), body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The same loopback url is given as both hosts of HostInfo, so every service reaches this
        // server.
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        ServiceGenerator.configure(tokens, new ApiHostEnvironment.HostInfo("Y2xpZW50OmtleQ==", url, url),
                Locale.TAIWAN, "ID", "5.1.0", "15", "TV");
        // As APIServiceManager.updateRegion does after init.
        ServiceGenerator.setAcceptLanguage(Locale.TAIWAN, "TW");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void meIsFetchedWithTheStoredTokenAndTheLocaleLanguage() throws Exception {
        // The access token is set directly and nothing is saved, so the Bearer header can only
        // come from getAccessToken.
        tokens.access = "token-1";
        reply("/me", 200, "{\"data\":{\"accountId\":\"A-1\",\"nickName\":\"Ann\"}}");

        Response<ApiResponse<Me>> response = ServiceGenerator.createService(ProfileInfoApiService.class).getMe().execute();

        assertEquals("Ann", response.body().data.nickName);
        Headers sent = headers.get(0);
        assertEquals("Bearer token-1", sent.getFirst("Authorization"));
        assertEquals("zh-TW", sent.getFirst("Accept-Language"));
        assertEquals("ID", sent.getFirst("ASIAPLAY-TERRITORY"));
        assertEquals("TV", sent.getFirst("ASIAPLAY-DEVICE-TYPE"));
    }

    @Test
    public void geoSignsWithTheClientKeyAndItsErrorBodyReadsBackAsApiError() throws Exception {
        // With region SG the test expects an en-US language header, while TW in setUp gives zh-TW.
        ServiceGenerator.setAcceptLanguage(Locale.TAIWAN, "SG");
        reply("/geo", 400, "{\"code\":\"850106\",\"error\":\"otp_invalid\",\"message\":\"bad\"}");

        Response<ApiResponse<GeoInfo>> response = ServiceGenerator.getGeoService().getGeo().execute();

        APIError error = APIErrorUtils.parseError(response.errorBody());
        assertEquals("850106", APIErrorUtils.getErrorCode(error));
        assertEquals("otp_invalid", APIErrorUtils.getErrorKey(error));
        // The geo call is expected to carry the client key from HostInfo as Basic auth, not the
        // stored bearer token.
        assertEquals("Basic Y2xpZW50OmtleQ==", headers.get(0).getFirst("Authorization"));
        assertEquals("en-US", headers.get(0).getFirst("Accept-Language"));
    }

    @Test
    public void unauthorizedCallIsRetriedOnceWithARefreshedTokenButNotForAGuest() throws Exception {
        tokens.access = "old";
        tokens.refresh = "refresh-1";
        // The three replies are taken in order: the first /me fails, the refresh succeeds, and the
        // retried /me gets the second /me reply.
        reply("/me", 401, "{\"code\":\"401\",\"error\":\"invalid_token\"}");
        reply("/oauth/token", 200, "{\"access_token\":\"new\",\"refresh_token\":\"refresh-2\",\"expires_in\":3600}");
        reply("/me", 200, "{\"data\":{\"accountId\":\"A-1\"}}");

        ProfileInfoApiService service = ServiceGenerator.createService(ProfileInfoApiService.class);
        assertEquals("A-1", service.getMe().execute().body().data.accountId);
        // Request 1 is the refresh call; its form body carries the stored refresh token.
        assertEquals("grant_type=refresh_token&refresh_token=refresh-1", bodies.get(1));
        assertEquals("Basic Y2xpZW50OmtleQ==", headers.get(1).getFirst("Authorization"));
        // Request 2 is the retry, now sent with the token that the refresh returned.
        assertEquals("Bearer new", headers.get(2).getFirst("Authorization"));
        // The refresh response passed through saveAccessToken, which also replaced the access and
        // refresh tokens.
        assertEquals("refresh-2", tokens.saved.refreshToken);

        // A guest token has no refresh token: its 401 reaches the caller.
        tokens.refresh = null;
        tokens.saved = null;
        reply("/me", 401, "{\"code\":\"401\",\"error\":\"invalid_token\"}");
        Response<ApiResponse<Me>> response = service.getMe().execute();
        assertEquals(401, response.code());
        assertEquals("invalid_token", APIErrorUtils.parseError(response.errorBody()).error);
        // Three requests from the first call plus one for the guest: a fifth would mean a refresh
        // was tried.
        assertEquals(4, headers.size());
        assertNull(tokens.saved);
    }

    /**
     * Replies for one path are taken first in, first out, so queue them in the order the calls
     * happen.
     */
    private synchronized void reply(String path, int status, String body) {
        replies.computeIfAbsent(path, p -> new ArrayDeque<>()).add(new String[] {String.valueOf(status), body});
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until the stream reports no more bytes; an empty request body gives an empty
        // string.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** In-memory token storage. */
    static class Tokens implements TokenHelperInterface {
        String access;
        String refresh;
        AccessToken saved;

        /**
         * Returns the saved token whatever the time, so a token saved by a refresh always counts
         * as valid.
         */
        @Override
        public AccessToken getAccessTokenIfValid(long currentTime) {
            return saved;
        }

        @Override
        public boolean hasRefreshToken() {
            // The generator's only check for a refresh: setting refresh to null makes the token
            // act as a guest's.
            return refresh != null;
        }

        @Override
        public void saveAccessToken(AccessToken token) {
            saved = token;
            access = token.accessToken;
            refresh = token.refreshToken;
        }

        @Override
        public String getRefreshToken() {
            return refresh;
        }

        @Override
        public String getAccessToken() {
            return access;
        }
    }
}

/*
 * Exercises TokenManager on an open-market device against BackendStandIn: local expiry from the
 * stored lifetime, the server's check_token, and the path requestNewAccessRefreshTokenSet takes
 * between reuse, refresh, password re-login and logout. Helpers set the device entry and API
 * clients, log in, and turn each asynchronous callback into a return value by pumping the main
 * looper in await. sent counts recorded requests by path or grant type, so tests assert which
 * calls were made and not only the outcome. device must run before login, since the API set-up
 * follows the entry download.
 */
package com.zentevia.asiaplay.tv.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.api.APIServiceManager;
import com.zentevia.asiaplay.tv.device.DeviceRecognizerTest;
import com.zentevia.asiaplay.tv.model.auth.RefreshTokenResponse;
import com.zentevia.asiaplay.tv.sso.SSOAccountHelper;
import com.zentevia.asiaplay.tv.sso.SSOModule;
import com.zentevia.asiaplay.tv.utils.RecordTool;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.BackendStandIn;

/** Which stored token states the app reuses and which it refreshes, re-logs in or drops (open-market device). */
@RunWith(RobolectricTestRunner.class)
public class TokenManagerTest {
    private BackendStandIn backend;
    private Context context;

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
        backend.reset();
        // The application instance gives RecordTool the storage it reads and writes tokens in.
        context = CPApplication.getInstance();
    }

    private static void await(BooleanSupplier done) {
        // Up to 500 polls, about ten seconds, running main-looper tasks each time so callbacks
        // posted there are delivered.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Fails with a message when the condition never became true within the limit.
        assertTrue("no answer", done.getAsBoolean());
    }

    /** The device entry (open market, with these switches) as the app downloads it at start, then the API set-up. */
    private void device(String... features) {
        backend.setDeviceConfig("openmarket", Arrays.asList(features), null);
        assertNull(DeviceRecognizerTest.download());
        APIServiceManager.init(context); // as the start-up path does once the entry is in
    }

    private void login() {
        final boolean[] done = new boolean[1];
        SSOAccountHelper.loginWithPassword("rina@example.com", "Secret123", new SSOAccountHelper.OnLoginCallback() {
            @Override
            public void onLoginSucceeded() {
                done[0] = true;
            }

            @Override
            public void onLoginFailed(JSONObject error, Throwable throwable) {
                throw new AssertionError("login " + error);
            }
        });
        await(() -> done[0]);
        // the login starts background loads (channels, continue watching): let them end
        int[] seen = {-1, 0};
        await(() -> {
            int n = backend.requests().size();
            // Waits for 25 unchanged polls in a row, about half a second of quiet: counts of 10,
            // 12, 12 reset the run at 12 and then start counting.
            seen[1] = n == seen[0] ? seen[1] + 1 : 0;
            seen[0] = n;
            return seen[1] >= 25;
        });
    }

    /** The callback the token manager answered with, as DispatcherActivity receives it. */
    private String request() {
        // One slot filled by whichever callback fires; each writes a distinct word so a test can
        // assert which path the manager took.
        final String[] answer = new String[1];
        TokenManagerFactory.createTokenManager().requestNewAccessRefreshTokenSet(new TokenManager.TokenManagerCallBack() {
            public void onTokenValid(boolean isValid) {
                answer[0] = "valid";
            }

            public void onRefreshFailed(JSONObject json) {
                answer[0] = "refreshFailed";
            }

            public void onApplyFailed(JSONObject json) {
                answer[0] = "applyFailed";
            }

            public void onTokenRefreshed(RefreshTokenResponse response) {
                answer[0] = "refreshed";
            }

            public void onTokenSetReady(JSONObject json) {
                answer[0] = "ready";
            }
        });
        await(() -> answer[0] != null);
        return answer[0];
    }

    private Boolean checkToken() {
        // Boolean rather than boolean so null can mean no answer yet.
        final Boolean[] ok = new Boolean[1];
        TokenManager.checkToken(new TokenManager.CheckTokenResultListener() {
            public void onCheckTokenSucceeded() {
                ok[0] = true;
            }

            public void onCheckTokenFailed() {
                ok[0] = false;
            }
        });
        await(() -> ok[0] != null);
        return ok[0];
    }

    /** Stores the current member tokens again with the given lifetime (seconds), as every token answer is stored. */
    private void storeLifetime(String seconds) {
        // Keeps both tokens and rewrites only the lifetime; the tests below treat the moment of
        // this save as the start of the new lifetime.
        RecordTool.saveAccessToken(context, RecordTool.getAccessToken(context), RecordTool.getRefreshToken(context), seconds);
    }

    private int sent(String grantOrPath) {
        int n = 0;
        for (BackendStandIn.Recorded r : backend.requests()) {
            // A request counts if its path equals the argument or its body carries that
            // grant_type, so one helper counts both endpoints and token grants.
            n += r.path.equals(grantOrPath) || r.body.contains("grant_type=" + grantOrPath) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void expiryFollowsTheStoredLifetime() throws InterruptedException {
        device();
        assertFalse(TokenManager.isTokenExpired() || TokenManager.isTokenCloseToExpire()); // nothing stored
        login();
        assertFalse(TokenManager.isTokenExpired() || TokenManager.isTokenCloseToExpire());

        storeLifetime("3"); // close to expiry after two thirds of the lifetime, expired after all of it
        assertFalse(TokenManager.isTokenCloseToExpire());
        // With a 3 second lifetime two thirds is 2 seconds: 2.1 s after the save it is close but
        // not expired, and 3.1 s after it is expired.
        Thread.sleep(2100);
        assertTrue(TokenManager.isTokenCloseToExpire());
        assertFalse(TokenManager.isTokenExpired());
        Thread.sleep(1000);
        assertTrue(TokenManager.isTokenExpired());

        assertTrue(checkToken()); // the server's check knows nothing of the stored lifetime
        // The server now rejects the current token while the stored lifetime still allows it.
        backend.expireAccessTokens();
        assertFalse(checkToken());
    }

    @Test
    public void validTokenIsReusedElseRefreshed() {
        device();
        assertEquals("applyFailed", request()); // a guest has nothing to refresh
        login();
        String first = RecordTool.getAccessToken(context);
        // A valid token is kept: the same access token and no refresh_token grant sent.
        assertEquals("valid", request());
        assertEquals(first, RecordTool.getAccessToken(context));
        assertEquals(0, sent("refresh_token"));

        backend.expireAccessTokens(); // not expired here, rejected by the server's check: refreshed
        assertEquals("refreshed", request());
        String second = RecordTool.getAccessToken(context);
        assertNotEquals(first, second);
        // Exactly one refresh grant: the check failed, then one refresh followed.
        assertEquals(1, sent("refresh_token"));
        assertTrue(checkToken());

        // The check count is recorded so the next request can be shown to skip the server check.
        int checks = sent("/oauth/check_token");
        storeLifetime("0"); // expired here: refreshed without asking the server first
        assertEquals("refreshed", request());
        assertEquals(checks, sent("/oauth/check_token"));
        assertNotEquals(second, RecordTool.getAccessToken(context));
        assertTrue(checkToken());
    }

    @Test
    public void refusedRefreshReLogsInWithStoredCredentialsElseLogsOut() {
        // With the credentialStore switch, a refused refresh falls back to a password grant with
        // stored credentials.
        device("credentialStore");
        login();
        storeLifetime("0");
        backend.reset(); // the server forgets every token; the account stays
        assertEquals("refreshed", request());
        // One password grant shows the re-login happened without asking the member again.
        assertEquals(1, sent("password"));
        assertTrue(SSOModule.isLoggedIn());
        assertTrue(checkToken());

        device(); // without the credential store the member is logged out
        storeLifetime("0");
        backend.reset();
        assertEquals("refreshFailed", request());
        assertFalse(SSOModule.isLoggedIn());
        // No POST to the token endpoint may be a password grant; the list itself is the failure
        // message.
        List<String> logins = backend.posted("/oauth/token");
        assertFalse(String.valueOf(logins), logins.toString().contains("grant_type=password"));
    }
}

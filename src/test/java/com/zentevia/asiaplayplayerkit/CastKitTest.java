/*
 * Drives CastKit against the Cast framework shadows in ChromecastStandIn and checks what it loads
 * on the receiver and the order of events its listeners report. setUp registers every listener to
 * append a tagged string to one list, so a test asserts a whole event sequence at once, and
 * settleUntil pumps the main looper until a given event shows up. Play tokens come from
 * BackendStandIn through post, an HttpURLConnection form POST that DownloadVideoKitTest reuses.
 * The Config runs a plain Application with the shadows, so the app's own start-up does not run.
 */
package com.zentevia.asiaplayplayerkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.android.gms.cast.MediaInfo;
import com.zentevia.asiaplayplayerkit.cast.CastKit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import device.ChromecastStandIn;
import server.BackendStandIn;

/** Casting a title's media info to a Chromecast through the kit, and the session's changes on its callbacks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ChromecastStandIn.ShadowCastContext.class,
        ChromecastStandIn.ShadowSessionManager.class, ChromecastStandIn.ShadowSession.class,
        ChromecastStandIn.ShadowCastSession.class, ChromecastStandIn.ShadowRemoteMediaClient.class})
public class CastKitTest {
    private static final String CDN = "https://media.example/stand-in";
    // Synchronized so any thread may append while the test thread reads or clears it.
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private CastKit kit;

    @Before
    public void setUp() {
        BackendStandIn.start().reset();
        ChromecastStandIn.reset();
        kit = new CastKit(RuntimeEnvironment.getApplication(), true);
        kit.setRemoteConnectStatusEventListener(events::add);
        kit.setRemoteCastStateEventListener(state -> events.add("cast state " + state));
        kit.setRemoteReadyToPlayEvent(() -> events.add("ready"));
        kit.setRemoteProgressEventListener(ms -> events.add("at " + ms));
        kit.setRemoteErrorEventListener((code, message) -> events.add("error " + code));
        // Route callbacks are added after every listener, so the first session events already find
        // them.
        kit.addMediaRouteCallbackFun();
    }

    /** A form POST as the app's services send it; the JSON answer. */
    static JSONObject post(String url, String authorization, String form) throws Exception {
        // A status of 400 or more makes getInputStream throw an IOException, so a refused request
        // fails the caller.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", authorization);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes Scanner return the whole body as one token.
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    private void settleUntil(String event) throws InterruptedException {
        for (int i = 0; i < 500 && !events.contains(event); i++) {
            // Advances the main looper's clock by 20 ms each round so posted and delayed tasks
            // run, up to 500 rounds; it returns quietly on timeout and leaves the check to the
            // assertions.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    @Test
    public void titleCastsToTheChromecastAndSessionChangesReachTheCallbacks() throws Exception {
        ChromecastStandIn.connect(); // the user picks the Chromecast
        // The session events arrive between the two cast state changes, in exactly this order.
        assertEquals(Arrays.asList("cast state 3", CastKit.ON_SESSION_STARTING, CastKit.ON_APPLICATION_CONNECTED,
                CastKit.ON_SESSION_STARTED, "cast state 4"), events);
        // Cleared so later assertions see only the events of the play request.
        events.clear();

        // the app's play token for a free episode (a guest may watch it), then the kit fetches its media info
        String guest = post("https://accounts.streaming.example/oauth/token", "Basic c3RhbmQtaW46a2V5",
                "grant_type=client_credentials").getString("access_token");
        JSONObject play = post("https://sunapi.streaming.example/me/playToken", "Bearer " + guest,
                "videoId=e-2001-1-1&watchType=episode").getJSONObject("data");
        String videoId = play.getString("zenteviaVideoId");
        // The builder collects environment, user, metadata and play options; execute starts the
        // media-info fetch, and the kit loads the receiver once it has the answer.
        kit.requestVideoPlay(play.getString("vcmsAccessToken"), videoId, "episode", "https://vcmsapi.example")
                .environment("ID").userInfo(guest, "order-1", "acc-1")
                .metaData("e-2001-1-1", "ref-1", "Episode 1: Arrival", "Arrival", CDN + "/poster/e-2001-1-1.png")
                .playOption(30, "en", "id").execute();
        // ready means the load reached the receiver.
        settleUntil("ready");

        MediaInfo media = ChromecastStandIn.loadedMedia();
        assertEquals(CDN + "/clear/manifest.mpd", media.getContentId());
        assertEquals("application/dash+xml", media.getContentType());
        assertEquals("en", media.getMediaTracks().get(0).getLanguage());
        JSONObject custom = ChromecastStandIn.loadOptions().getCustomData();
        assertEquals(videoId, custom.getString("cpp_id"));
        assertEquals("ID", custom.getString("territory"));
        assertEquals("en", custom.getString("subtitle_language"));
        // playOption's 30 seconds becomes a 30000 ms start position.
        assertEquals(30000, ChromecastStandIn.loadOptions().getPlayPosition());
        assertEquals("Episode 1: Arrival", kit.getRemoteMovieTitle());

        ChromecastStandIn.play(31000);
        // play reports ready again, then the position in milliseconds.
        assertEquals(Arrays.asList("ready", "at 31000"), events);
        events.clear();

        ChromecastStandIn.disconnect();
        assertEquals(Arrays.asList(CastKit.ON_SESSION_ENDING, CastKit.ON_SESSION_ENDED, CastKit.ON_APPLICATION_DISCONNECTED,
                "cast state 2"), events);
        // Ending the session clears the kit's session field.
        assertNull(kit.mCastSession);
        // Undoes addMediaRouteCallbackFun from setUp.
        kit.removeMediaRouteCallbackFun();
    }

    @Test
    public void mediaInfoRefusedWithoutAPlayTokenReportsTheErrorAndLoadsNothing() throws Exception {
        ChromecastStandIn.connect();
        // An unknown play token makes the media-info request fail, and the kit passes its error
        // code to the error listener.
        kit.requestVideoPlay("vt-unknown", "v-e-2001-1-1", "episode", "https://vcmsapi.example").execute();
        settleUntil("error p001");
        // settleUntil does not fail on timeout, so the event is asserted here.
        assertTrue(events.contains("error p001"));
        assertNull(ChromecastStandIn.loadedMedia());
    }

    @Test
    public void trailerCastsItsOwnUrlWithoutFetchingMediaInfo() throws Exception {
        ChromecastStandIn.connect();
        // A trailer is loaded from its own URL: no media-info request, the MP4 type, and
        // watch_type trailer in the custom data.
        kit.requestTrailPlay(CDN + "/trailer/m-1001.mp4").metaData(null, null, "Trailer", "Trailer", null).execute();
        settleUntil("ready");
        assertEquals(CDN + "/trailer/m-1001.mp4", ChromecastStandIn.loadedMedia().getContentId());
        assertEquals("video/mp4", ChromecastStandIn.loadedMedia().getContentType());
        assertEquals("trailer", ChromecastStandIn.loadOptions().getCustomData().getString("watch_type"));
    }

    @Test
    public void castStartedAfterTheKitReportsPlayStatusAndProgressOnce() throws Exception {
        kit.setRemotePlayStatusEventListener(events::add);
        ChromecastStandIn.connect(); // the session starts after the kit was made: no reconnect
        kit.requestTrailPlay(CDN + "/trailer/m-1001.mp4").metaData(null, null, "Trailer", "Trailer", null).execute();
        settleUntil("ready");
        // Two loads on one session; one play afterwards must give exactly one PLAYING and one
        // progress event, so the listeners were not registered twice.
        events.clear();
        kit.requestTrailPlay(CDN + "/trailer/m-1002.mp4").metaData(null, null, "Trailer", "Trailer", null).execute();
        settleUntil("ready");
        events.clear();
        ChromecastStandIn.play(1000);
        assertEquals(Arrays.asList(CastKit.PLAYING, "at 1000"), events);
    }
}

/*
 * Runs the watch-now path on a Robolectric TV and judges the outcome by the resumed activity, the
 * backend paths requested and the screen dump. Before each test, the backend is reset, the DRM
 * shadow is installed and the app is freshly launched. The first test follows a free episode into
 * the player and exercises its keys and side sections. The second walks a guest, an unpaid member
 * and a paid DRM title through their outcomes in one session, so each step depends on the state
 * the one before left. The last test calls LocaleUtils.parseLocale directly.
 */
package jobs;

import static jobs.MyAccountScreen.requested;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.zentevia.asiaplay.tv.activity.MainFrameActivity;
import com.zentevia.asiaplay.tv.activity.PlayerActivity;
import com.zentevia.asiaplay.tv.activity.SignUpActivity;
import com.zentevia.asiaplay.tv.activity.payment.OpenMarketPaymentActivity;
import com.zentevia.asiaplay.tv.utils.LocaleUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

import device.TvSet;
import device.WidevineStandIn;
import server.BackendStandIn;

/**
 * Watch-now on a title page runs MediaPaymentControl's checks (login, rating notice, device, play token,
 * price-plan scenario); a cleared title plays in PlayerActivity through the player kit, others go to sign-up
 * or the purchase route, and a DRM title ends in the player's error once the licence server refuses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidevineStandIn.class)
public class PlaybackTest {
    private BackendStandIn backend;
    private TvSet tv;

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
        backend.reset();
        WidevineStandIn.install();
        // A new TvSet for every test, so no activity state carries over between tests.
        tv = new TvSet();
        tv.launch();
    }

    /** Opens the title page from a link to it (the host hands the app the link's intent) and presses watch-now. */
    private void watchNow(String programId) {
        // The program id follows "video-" in the link's path, so m-1003 gives a path ending in
        // video-m-1003.
        tv.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.streamview.example/video-" + programId)));
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    @Test
    public void freeEpisodePlaysWithKeysSubtitlesEpisodesAndWatchLog() {
        // Signs in first; a guest's watch-now would be routed to sign-up instead, as the second
        // test shows.
        MyAccountScreen.signInAndRestart(tv);
        for (int i = 0; i < 4; i++) { // hot picks -> tabs -> call to action -> New Releases -> Free to Watch
            tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT); // Jakarta Love Story
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(tv.screen(), tv.screen().contains("PLAYABLE e-2001-1-1")); // its free first episode
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // watch now
        String notice = tv.screen(); // the rating notice: OK goes on, Cancel stops
        assertTrue(notice, notice.contains("> popup_dialog_button_confirm AppCompatTextView \"OK\"")
                && notice.contains("popup_dialog_button_cancel AppCompatTextView \"Cancel\""));
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        tv.waitSeconds(10); // rating and warning cards, then the stream
        PlayerActivity player = (PlayerActivity) tv.resumed();
        // The media info request followed by a segment fetch shows that the stream was actually
        // loaded, not just that the player opened.
        assertTrue(requested(backend, "/video/v3/mediaInfo/v-e-2001-1-1"));
        assertTrue(requested(backend, "/stand-in/clear/seg-1.m4s"));
        assertTrue(player.playerKitWrap.isPlaying());
        assertTrue(backend.watchLog().containsKey("e-2001-1-1")); // the VCMS timeline log

        tv.press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(player.playerKitWrap.isPlaying());
        tv.press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(player.playerKitWrap.isPlaying());
        tv.waitSeconds(2);
        // After two seconds of play the position is at least 1, so the rewind to 0 below is a real
        // jump back.
        assertTrue(player.playerKitWrap.getCurrentPositionSeconds() >= 1);
        tv.press(KeyEvent.KEYCODE_MEDIA_REWIND);
        assertEquals(0, player.playerKitWrap.getCurrentPositionSeconds());

        String screen = tv.screen();
        assertTrue(screen, screen.contains("Episode 1: Arrival"));
        // The section is clicked directly rather than reached by focus moves; settle lets its list
        // load.
        player.mPlayerSubtitlesAudioSection.performClick();
        tv.settle(2000);
        assertTrue(tv.screen().contains("English"));
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // subtitles on
        // selectedSubtitle holds the language code, not the name shown in the list.
        assertEquals("en", player.selectedSubtitle);
        player.mPlayerSeasonsEpisodesSection.performClick();
        tv.settle(2000);
        assertTrue(tv.screen().contains("Episode 3: Rain"));
    }

    @Test
    public void guestPaidAndDrmTitlesTakeTheirRoutes() {
        watchNow("m-1003"); // a guest is sent to sign-up
        assertEquals(SignUpActivity.class, tv.resumed().getClass());
        // Back leaves sign-up, then the sign-in makes the later titles take the member routes.
        tv.press(KeyEvent.KEYCODE_BACK);
        MyAccountScreen.signInAndRestart(tv);

        watchNow("m-1001"); // subscription title, unpaid: the member's reward code is offered, then the plans
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(tv.screen().contains("THAUX 006 10"));

        // No media info for the unpaid title: playback was never attempted before the payment
        // route.
        assertFalse(requested(backend, "/video/v3/mediaInfo/v-m-1001"));
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // use the code: the plans, with it applied
        assertEquals(OpenMarketPaymentActivity.class, tv.resumed().getClass());
        // The reward code reaches the payment activity as its promotionCode extra.
        assertEquals("HALFOFF", tv.resumed().getIntent().getStringExtra("promotionCode"));
        tv.press(KeyEvent.KEYCODE_BACK);

        backend.markPaid("m-1002"); // paid rental with Widevine: the licence server refuses
        watchNow("m-1002");
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // Leaves time for the licence request to be refused and the player's error to appear.
        tv.waitSeconds(6);
        assertTrue(requested(backend, "/drm/license"));
        assertEquals(PlayerActivity.class, tv.resumed().getClass());
        // The message carries the error code p004, and the player stays resumed until that message
        // is confirmed.
        assertTrue(tv.screen(), tv.screen().contains("(p004)"));
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // the player closes with the message
        assertEquals(MainFrameActivity.class, tv.resumed().getClass());
    }

    /** The subtitle list names each language by its locale: a code splits at its first '_' or '-'; what does not parse shows as it is. */
    @Test
    public void subtitleCodesReadAsLocales() {
        assertEquals(new Locale("en", "US"), LocaleUtils.parseLocale("en_US"));
        assertEquals(new Locale("zh", "TW"), LocaleUtils.parseLocale("zh-TW"));
        // A code without a separator becomes a language-only locale.
        assertEquals(new Locale("in"), LocaleUtils.parseLocale("in"));
        // An empty language part before the separator yields null, not a country-only locale.
        assertNull(LocaleUtils.parseLocale("_TW"));
        assertNull(LocaleUtils.parseLocale(""));
    }
}

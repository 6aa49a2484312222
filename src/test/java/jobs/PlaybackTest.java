package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.zentevia.asiaplay.tv.activity.MainFrameActivity;
import com.zentevia.asiaplay.tv.activity.NewBaseFragmentActivity;
import com.zentevia.asiaplay.tv.activity.PlayerActivity;
import com.zentevia.asiaplay.tv.activity.SignUpActivity;
import com.zentevia.asiaplay.tv.activity.payment.OpenMarketPaymentActivity;
import com.zentevia.asiaplay.tv.fragment.ItemPageFragment;
import com.zentevia.asiaplay.tv.sso.SSOAccountHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import device.TvSet;
import device.WidevineStandIn;
import server.BackendStandIn;

/**
 * J8: watch-now on a title page runs MediaPaymentControl's checks (login, rating notice, device, play token,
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
        tv = new TvSet();
        tv.launch();
    }

    private void logIn() {
        SSOAccountHelper.loginWithPassword("rina@example.com", "Secret123", null);
        tv.settle(5000);
    }

    /** Opens the title page as a home row does and presses watch-now. */
    private void watchNow(String programId) {
        ((NewBaseFragmentActivity) tv.resumed()).pushFragment(ItemPageFragment.createWithProgramId(programId));
        tv.settle(5000);
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    private boolean requested(String pathPart) {
        for (BackendStandIn.Recorded r : backend.requests()) {
            if (r.path.contains(pathPart)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void freeEpisodePlaysWithKeysSubtitlesEpisodesAndWatchLog() {
        logIn();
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
        assertTrue(requested("/video/v3/mediaInfo/v-e-2001-1-1"));
        assertTrue(requested("/stand-in/clear/seg-1.m4s"));
        assertTrue(player.playerKitWrap.isPlaying());
        assertTrue(backend.watchLog().containsKey("e-2001-1-1")); // the VCMS timeline log

        tv.press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(player.playerKitWrap.isPlaying());
        tv.press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(player.playerKitWrap.isPlaying());
        tv.waitSeconds(2);
        assertTrue(player.playerKitWrap.getCurrentPositionSeconds() >= 1);
        tv.press(KeyEvent.KEYCODE_MEDIA_REWIND);
        assertEquals(0, player.playerKitWrap.getCurrentPositionSeconds());

        String screen = tv.screen();
        assertTrue(screen, screen.contains("Episode 1: Arrival"));
        player.mPlayerSubtitlesAudioSection.performClick();
        tv.settle(2000);
        assertTrue(tv.screen().contains("English"));
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // subtitles on
        assertEquals("en", player.selectedSubtitle);
        player.mPlayerSeasonsEpisodesSection.performClick();
        tv.settle(2000);
        assertTrue(tv.screen().contains("Episode 3: Rain"));
    }

    @Test
    public void guestPaidAndDrmTitlesTakeTheirRoutes() {
        watchNow("m-1003"); // a guest is sent to sign-up
        assertEquals(SignUpActivity.class, tv.resumed().getClass());
        tv.press(KeyEvent.KEYCODE_BACK);
        logIn();

        watchNow("m-1001"); // subscription title, unpaid: the member's reward code is offered, then the plans
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(tv.screen().contains("THAUX 006 10"));

        assertFalse(requested("/video/v3/mediaInfo/v-m-1001"));
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // use the code: the plans, with it applied
        assertEquals(OpenMarketPaymentActivity.class, tv.resumed().getClass());
        assertEquals("HALFOFF", tv.resumed().getIntent().getStringExtra("promotionCode"));
        tv.press(KeyEvent.KEYCODE_BACK);

        backend.markPaid("m-1002"); // paid rental with Widevine: the licence server refuses
        watchNow("m-1002");
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        tv.waitSeconds(6);
        assertTrue(requested("/drm/license"));
        assertEquals(PlayerActivity.class, tv.resumed().getClass());
        assertTrue(tv.screen(), tv.screen().contains("(p004)"));
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // the player closes with the message
        assertEquals(MainFrameActivity.class, tv.resumed().getClass());
    }

    @Test
    public void deviceLimitShowsTheDevicesInsteadOfPlaying() {
        backend.registerOtherDevice("Phone", "Pixel 8"); // with the seeded TV, the account's limit of 3 is reached
        backend.registerOtherDevice("Tablet", "Tab S9");
        logIn();
        watchNow("m-1003");
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // the rating notice: go on
        String screen = tv.screen();
        assertTrue(screen, screen.contains("Living room TV") && screen.contains("\"Phone\"") && screen.contains("\"Tablet\""));
        assertFalse(requested("/me/playToken"));
        assertEquals(3, backend.deviceList().size());
    }
}

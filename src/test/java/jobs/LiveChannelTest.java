/*
 * Covers the live channel page in ChannelPlayerFragment for a signed-in member: opening it from
 * the home Live TV card, the schedule and detail panel, playback through watch now, the idle
 * reminder, and watch now after a background-and-foreground cycle. setUp resets the backend,
 * installs WidevineStandIn, which @Config also registers as a shadow, builds a fresh TvSet and
 * signs in, so each test starts on the home page. openChannel() walks focus down to the Live TV
 * row and opens it, and watchNow() confirms watch now and the rating notice, then waits for
 * playback to start. The tests read the fragment's fields, such as programTitle, watchNowButton
 * and watchingReminderView, directly to check state.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.zentevia.asiaplay.tv.activity.NewBaseFragmentActivity;
import com.zentevia.asiaplay.tv.events.AppEnterToBackgroundEvent;
import com.zentevia.asiaplay.tv.events.AppEnterToForegroundEvent;
import com.zentevia.asiaplay.tv.fragment.ChannelPlayerFragment;
import com.zentevia.asiaplay.tv.fragment.HomePageFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import device.TvSet;
import device.WidevineStandIn;
import server.BackendStandIn;

/**
 * The Live TV card on home opens ChannelPlayerFragment with the channel's schedule from the stand-in; watch-now
 * runs the entitlement checks and plays the live stream; the detail panel shows the programme on air and follows the
 * schedule as focus moves along it; after the idle time the "still watching?" reminder counts down and closes the
 * channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidevineStandIn.class)
public class LiveChannelTest {
    private BackendStandIn backend;
    private TvSet tv;

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
        backend.reset();
        // Installed before the app launches, so playback in every test goes through it.
        WidevineStandIn.install();
        tv = new TvSet();
        tv.launch();
        MyAccountScreen.signInAndRestart(tv);
    }

    private ChannelPlayerFragment openChannel() {
        for (int i = 0; i < 5; i++) { // hot picks -> tabs -> call to action -> New Releases -> Free to Watch -> Live TV
            tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // The cast fails with ClassCastException if the fifth DOWN landed anywhere but the Live TV
        // card.
        return (ChannelPlayerFragment) ((NewBaseFragmentActivity) tv.resumed()).getTopFragment();
    }

    private void watchNow() {
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // watch now
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // the rating notice: go on
        // The 5 seconds cover the entitlement checks and the start of the stream before callers
        // check isPlaying.
        tv.waitSeconds(5);
    }

    @Test
    public void liveChannelPlaysWithItsSchedule() {
        ChannelPlayerFragment channel = openChannel();
        String screen = tv.screen();
        assertTrue(screen, screen.contains("Stand-in Live") && screen.contains("Cooking Hour") && screen.contains("Evening News"));
        // the schedule starts with the programme on air: the panel shows it, and down from watch-now reaches it
        assertEquals("Morning News", channel.programTitle.getText().toString());
        int live = screen.indexOf("schedule_live_label");
        // Exactly one live label, placed before Cooking Hour, marks the programme on air as the
        // first schedule entry.
        assertTrue(screen, live < screen.indexOf("\"Cooking Hour\"") && live == screen.lastIndexOf("schedule_live_label"));
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        // DOWN from watch now focuses the first schedule entry, the one on air.
        assertTrue(tv.screen(), channel.getScheduleItemView(0, channel.scheduleList).hasFocus());
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // Moving right along the schedule changes the panel to the focused programme.
        assertEquals("Cooking Hour", channel.programTitle.getText().toString());
        tv.press(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(tv.screen(), channel.watchNowButton.hasFocus());

        watchNow();
        assertTrue(channel.playerKitWrap.isPlaying());
        // The media-info request is made for v-c-3001, while the watch log below is keyed by
        // c-3001.
        assertTrue(backend.requests().toString().contains("/video/v3/mediaInfo/v-c-3001"));
        // A segment request proves the live stream itself was fetched, not just its media info.
        assertTrue(backend.requests().toString().contains("/stand-in/live/seg-"));
        assertTrue(backend.watchLog().containsKey("c-3001")); // the VCMS timeline log
        assertEquals(View.GONE, channel.detailContainer.getVisibility()); // the panel slides away once playing
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // and comes back on a key
        assertEquals(View.VISIBLE, channel.detailContainer.getVisibility());
    }

    @Test
    public void stillWatchingReminderAfterTheIdleTime() {
        ChannelPlayerFragment channel = openChannel();
        watchNow();
        // Advances the main looper's clock by 61 minutes without any key, just past the hour of
        // idle time, and settle lets the reminder show.
        ShadowLooper.idleMainLooper(61, TimeUnit.MINUTES); // an hour without a key
        tv.settle(2000);
        assertEquals(View.VISIBLE, channel.watchingReminderView.getVisibility());
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // still watching
        assertEquals(View.GONE, channel.watchingReminderView.getVisibility());
        // After the answer the channel page stays on top and keeps playing.
        assertEquals(channel, ((NewBaseFragmentActivity) tv.resumed()).getTopFragment());

        // A second idle hour shows the reminder again, so its timer is started again after each
        // answer.
        ShadowLooper.idleMainLooper(61, TimeUnit.MINUTES);
        tv.settle(2000);
        assertEquals(View.VISIBLE, channel.watchingReminderView.getVisibility());
        // Looper time does not drive the 20 s countdown, so the loop waits real seconds for up to
        // 30 s and stops as soon as the channel page is no longer on top.
        long end = System.currentTimeMillis() + 30000; // the countdown runs on the wall clock: 20 s
        while (((NewBaseFragmentActivity) tv.resumed()).getTopFragment() == channel && System.currentTimeMillis() < end) {
            tv.waitSeconds(1);
        }
        assertTrue(((NewBaseFragmentActivity) tv.resumed()).getTopFragment() instanceof HomePageFragment);
        // The channel page is removed, not merely hidden behind the home page.
        assertFalse(channel.isAdded());
    }

    @Test
    public void watchNowAfterTheAppCameBackFromTheBackgroundFetchesTheStream() {
        ChannelPlayerFragment channel = openChannel();
        // Both events are posted directly, with no key press, to put the page through a
        // background-and-foreground cycle before watch now.
        EventBus.getDefault().post(new AppEnterToBackgroundEvent()); // the set's home key before watch now
        EventBus.getDefault().post(new AppEnterToForegroundEvent()); // and back to the channel page
        tv.settle(2000);
        watchNow();
        assertTrue(backend.requests().toString().contains("/video/v3/mediaInfo/v-c-3001"));
        assertTrue(channel.playerKitWrap.isPlaying());
    }
}

package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.zentevia.asiaplay.tv.task.DisplayXLOneMonthFreePromotionReminderTask;
import com.zentevia.asiaplay.tv.task.ToDoTask;
import com.zentevia.asiaplay.tv.utils.ToDoTaskChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import device.HuaweiIptvService;
import device.TvSet;
import server.BackendStandIn;

/**
 * J28: at start-up an IndiHome box decides its promotion from the promotion config (the group's hard-bundle plans)
 * and the member's orders, at most as often as the popup rules allow.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
    private BackendStandIn backend;
    private final TvSet tv = new TvSet();

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
        backend.reset();
        backend.setDeviceConfig("indihome", Arrays.asList("bypassLogin", "partner"), null);
        HuaweiIptvService.install("131000111222"); // the seed's member: the box signs them in
    }

    private String start() {
        tv.launch();
        tv.waitSeconds(3);
        return tv.resumed() == null ? "" : tv.resumed().getClass().getSimpleName();
    }

    @Test
    public void memberWithTheHardBundlePlanSeesItsReminderOnceAndOkLeadsToTheTutorial() {
        backend.markPaid("svod-premium-monthly"); // the hard-bundle plan of "indihome" in the promotion config

        assertEquals("BundlePromotionActivity", start());
        assertTrue(tv.screen(), tv.screen().contains("> hard_bundle_promotion_reminder_ok_button"));

        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // OK closes the reminder; home shows the Unlimited tab tutorial it queued
        tv.waitSeconds(2);
        assertEquals("MainFrameActivity", tv.resumed().getClass().getSimpleName());
        assertTrue(tv.screen(), tv.screen().contains("layout_tab_unlimited_tutorial_confirm_button"));

        leave();
        assertEquals("MainFrameActivity", start()); // the same day: the popup rules hold the promotion back
        assertFalse(tv.screen().contains("hard_bundle_promotion"));
    }

    @Test
    public void withoutTheHardBundleTheBoxOffersTvodPacksWhereTheConfigSellsThem() {
        assertEquals("MainFrameActivity", start());
        assertFalse(tv.screen().contains("hard_bundle_promotion") || tv.screen().contains("button_find_more"));

        backend.offerTvodPacks(); // nothing was shown, so the popup rules let the next start offer them
        leave();
        assertEquals("MainFrameActivity", start());
        assertTrue(tv.screen(), tv.screen().contains("button_find_more"));
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN); // "skip" closes the offer and leaves the home as it was
        assertTrue(tv.screen(), tv.screen().contains("> button_skip"));
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(tv.screen(), tv.screen().contains("button_find_more"));
        assertEquals("MainFrameActivity", tv.resumed().getClass().getSimpleName());
    }

    @Test
    public void theReminderQueuedAfterAnXlSignUpPurchaseShowsTheSoftBundleOnTheHome() {
        backend.setDeviceConfig("xl", Arrays.asList("guestAllowed"), null);
        assertEquals("MainFrameActivity", start());
        // what SignUpWithMobileFragment queues once the XL one-month-free order is paid
        ToDoTaskChannel.getInstance().produceTask(new DisplayXLOneMonthFreePromotionReminderTask(ToDoTask.ToDoTaskLevel.LEVEL_ADVANCE));
        tv.waitSeconds(2);
        assertEquals("BundlePromotionActivity", tv.resumed().getClass().getSimpleName());
        assertTrue(tv.screen(), tv.screen().contains("> soft_bundle_promotion_reminder_ok_button"));
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // OK goes back to the home
        assertEquals("MainFrameActivity", tv.resumed().getClass().getSimpleName());
    }

    /** The app's task is closed (e.g. from the recents list): its activities finish, and the next launch starts anew. */
    private void leave() {
        for (Activity activity; (activity = tv.resumed()) != null; ) {
            activity.finish();
            tv.settle(5000);
        }
    }
}

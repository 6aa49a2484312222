package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static jobs.MyAccountScreen.DOWN;
import static jobs.MyAccountScreen.LEFT;
import static jobs.MyAccountScreen.OK;
import static jobs.MyAccountScreen.UP;
import static jobs.MyAccountScreen.press;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.zentevia.asiaplay.cloud.model.HomeListConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import com.zentevia.asiaplay.tv.activity.promotion.BundlePromotionActivity;
import com.zentevia.asiaplay.tv.activity.promotion.MonthsFreeAdActivity;
import com.zentevia.asiaplay.tv.activity.promotion.NordeRiaPromotionAdActivity;
import com.zentevia.asiaplay.tv.activity.promotion.PromotionAdActivity;

import device.HuaweiIptvService;
import device.IndiTvDataProvider;
import device.TvSet;
import server.BackendStandIn;

/**
 * At start-up a partner box shows its promotion, at most as often as the popup rules allow: IndiHome decides from
 * the promotion config (the group's hard-bundle plans) and the member's orders, FirstMedia and Xiaomi from the plan on
 * offer and the account's order history, NordeRia always; on XL the one-month-free purchase at log-in brings a reminder.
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
        return start(launcherIntent());
    }

    private String start(Intent launch) {
        tv.launch(launch);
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

        backend.offerTvodPacks(true); // nothing was shown, so the popup rules let the next start offer them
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
    public void anXlMembersOneMonthFreePurchaseAtLogInBringsTheSoftBundleReminderOnTheHome() {
        backend.setDeviceConfig("xl", Arrays.asList("guestAllowed"), null);
        backend.markPaid("svod-premium-monthly"); // a basic (paying) account: the XL one-month-free plan is its to take
        assertEquals("MainFrameActivity", start());
        press(tv, LEFT, UP, UP, DOWN, OK, OK); // the side menu's log-in, with mobile
        MyAccountScreen.logInByKeys(tv);
        assertTrue(backend.posted("/payment").toString(), backend.posted("/payment").get(0).contains("\"svodPricePlanId\":\"xl.loverbasic30d.nr.id\""));
        assertEquals("BundlePromotionActivity", tv.resumed().getClass().getSimpleName());
        assertTrue(tv.screen(), tv.screen().contains("> soft_bundle_promotion_reminder_ok_button"));
        tv.press(OK); // OK goes back to the home
        assertEquals("MainFrameActivity", tv.resumed().getClass().getSimpleName());
    }

    /** The start-up promotions of the other partner boxes, each at most once a day (popup rules). */
    @Test
    public void firstMediaBasicMemberIsOfferedTwoMonthsFreeAndOkOrdersThem() {
        backend.setDeviceConfig("firstmedia", Arrays.asList("bypassLogin", "partner"), null);
        backend.markPaid("svod-premium-monthly"); // a basic account without the two-months-free plan
        backend.offerTvodPacks(false); // else the box's TVOD pack reminder takes the day's popup
        assertEquals("MonthsFreeAdActivity", start(launcherIntent().putExtra("SmartCardNumber", "8800 112233"))); // the box's card
        assertTrue(tv.screen(), tv.screen().contains("> months_free_ad_ok_button") && tv.screen().contains("months_free_ad_cancel_button"));
        tv.press(OK); // orders the plan (nothing to pay), then congratulates
        tv.waitSeconds(2);
        assertTrue(backend.posted("/payment").get(0).contains("\"svodPricePlanId\":\"fm.lover2mf.r.id\""));
        assertTrue(tv.screen(), tv.screen().contains("> months_free_ad_ok_button") && !tv.screen().contains("months_free_ad_cancel_button"));
        tv.press(OK); // the congratulation closes
        assertEquals("MainFrameActivity", tv.resumed().getClass().getSimpleName());

        leave();
        assertEquals("MainFrameActivity", start(launcherIntent().putExtra("SmartCardNumber", "8800 112233")));
    }

    @Test
    public void norderiaBoxShowsItsUpgradePromotionOnceAndCancelLeadsHome() {
        backend.setDeviceConfig("norderia", Arrays.asList("bypassLogin", "partner"), null);
        com.norderia.tv.aidl.IPTVAidl.sInstance = null; // still bound to another test's provider
        IndiTvDataProvider.install("131000111222");
        assertEquals("NordeRiaPromotionAdActivity", start());
        assertTrue(tv.screen(), tv.screen().contains("> promotion_confirm_btn"));
        press(tv, DOWN, OK); // cancel
        assertEquals("MainFrameActivity", tv.resumed().getClass().getSimpleName());

        leave();
        assertEquals("MainFrameActivity", start());
    }

    @Test
    public void xiaomiGuestIsOfferedTheMonthFreePlanOnceAndLoggingInBuysIt() {
        backend.setDeviceConfig("xiaomi", Arrays.asList("guestAllowed"), null);
        assertEquals("ComposedBackgroundBundlePromotionActivity", start());
        assertTrue(tv.screen(), tv.screen().contains("> new_signin_one_month_free_promotion_signup_button"));
        press(tv, DOWN, OK); // log in: the app's log-in page
        assertTrue(tv.screen(), tv.screen().contains("> fragment_login_mobile_button"));

        leave();
        assertEquals("MainFrameActivity", start());
        press(tv, LEFT, UP, UP, DOWN, OK, OK); // the side menu's log-in, with mobile
        MyAccountScreen.logInByKeys(tv);
        assertTrue(backend.posted("/payment").toString(), backend.posted("/payment").get(0).contains("\"svodPricePlanId\":\"mi.loverbasic1mf.nr.id\""));
        assertEquals("MainFrameActivity", tv.resumed().getClass().getSimpleName());
    }

    private static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLeanbackLaunchIntentForPackage(app.getPackageName());
    }

    /** The app's task is closed (e.g. from the recents list): its activities finish, and the next launch starts anew. */
    private void leave() {
        for (Activity activity; (activity = tv.resumed()) != null; ) {
            activity.finish();
            tv.settle(5000);
        }
    }

    /** A home tab with a call-to-action, passed through a Parcel (an intent or saved state), keeps it. */
    @Test
    public void homeTabKeepsItsCallToActionThroughAParcel() {
        HomeListConfig.HomeListTabInfo tab = new Gson().fromJson(
                "{\"tabType\":\"SVOD\",\"cta\":{\"action\":\"upgrade\"}}", HomeListConfig.HomeListTabInfo.class);
        Parcel parcel = Parcel.obtain();
        tab.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        HomeListConfig.HomeListTabInfo rebuilt = HomeListConfig.HomeListTabInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertTrue(rebuilt.cta != null);
    }

    /** The reminder and the box promotions are closed before the stand-in answers their background's program list. */
    @Test
    public void promotionsLeftBeforeTheirBackgroundArrivesDoNotCrash() {
        assertEquals("MainFrameActivity", start());
        Application app = RuntimeEnvironment.getApplication();
        synchronized (backend) { // the stand-in answers only once the screens are gone
            Robolectric.buildActivity(BundlePromotionActivity.class, new Intent(app, BundlePromotionActivity.class)
                    .putExtra("EXTRA_BUNDLE_PROMOTION_MODE", "BUNDLE_PROMOTION_XL_SOFT_BUNDLE")).setup().pause().stop().destroy();
            Robolectric.buildActivity(NordeRiaPromotionAdActivity.class, new Intent(app, NordeRiaPromotionAdActivity.class)
                    .putExtra("adPromotionMode", "3")).setup().pause().stop().destroy();
            Robolectric.buildActivity(MonthsFreeAdActivity.class, new Intent(app, MonthsFreeAdActivity.class)
                    .putExtra("mode", "mode_promotion")).setup().pause().stop().destroy();
        }
        tv.settle(10000); // the list reply reaches the destroyed activity
    }

    /** Back pressed on the promotion offer before the stand-in answers the new-release list. */
    @Test
    public void promotionOfferLeftBeforeTheNewReleasesArriveDoesNotCrash() {
        assertEquals("MainFrameActivity", start());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromotionAdActivity.class).putExtra("adPromotionMode", "1");
        synchronized (backend) {
            ActivityController<PromotionAdActivity> offer = Robolectric.buildActivity(PromotionAdActivity.class, intent).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // focus is on confirm
            offer.pause().stop().destroy();
        }
        tv.settle(10000);
    }

    /** The promotion offer is left within half a second of showing, before focus moves to its confirm button. */
    @Test
    public void promotionOfferLeftAtOnceDoesNotCrash() {
        assertEquals("MainFrameActivity", start());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromotionAdActivity.class).putExtra("adPromotionMode", "1");
        Robolectric.buildActivity(PromotionAdActivity.class, intent).setup().pause().stop().destroy();
        tv.settle(10000); // the focus task falls due
    }
}

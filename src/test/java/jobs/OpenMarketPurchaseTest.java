/*
 * Open-market checkout tests. setUp configures the backend for the openmarket family with guests
 * allowed. upgrade() then signs the member in by keys and opens OpenMarketPaymentActivity from the
 * side menu. The tests cover paying on the web through an SMS short link (found by the page's
 * periodic order check), plans that are no longer sold, and a saved card that is declined and
 * falls back to the web. The Config shadows let DynamicLinksStandIn.longLink resolve the short
 * link the app made.
 */
package jobs;

import static jobs.MyAccountScreen.DOWN;
import static jobs.MyAccountScreen.LEFT;
import static jobs.MyAccountScreen.OK;
import static jobs.MyAccountScreen.UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import device.DynamicLinksStandIn;
import device.TvSet;
import server.BackendStandIn;

/** The open-market checkout, from the side menu's upgrade: web QR and SMS link, or one click on a saved card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DynamicLinksStandIn.class, DynamicLinksStandIn.PlayServices.class})
public class OpenMarketPurchaseTest {
    private BackendStandIn backend;
    private final TvSet tv = new TvSet();

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
        backend.reset();
        // The flag list lets guests in, so the app starts without a log-in; the third argument is
        // passed as null.
        backend.setDeviceConfig("openmarket", Collections.singletonList("guestAllowed"), null);
    }

    /**
     * Signs the member in by keys (the side menu's log-in, with mobile; the app goes on without a restart), then
     * opens the side menu's upgrade button (up past my account and search).
     */
    private void upgrade() {
        tv.launch();
        // The two OKs open the side menu's log-in and choose log-in with mobile, ready for
        // logInByKeys.
        MyAccountScreen.press(tv, LEFT, UP, UP, DOWN, OK, OK);
        MyAccountScreen.logInByKeys(tv);
        // Signing in by keys keeps the app running, so MainFrameActivity is still resumed with no
        // relaunch.
        assertEquals("MainFrameActivity", tv.resumed().getClass().getSimpleName());
        MyAccountScreen.press(tv, LEFT, UP, UP, UP, OK);
        assertEquals("OpenMarketPaymentActivity", tv.resumed().getClass().getSimpleName());
    }

    @Test
    public void payOnTheWebThroughQrOrSmsLink() {
        // A one-element array lets the anonymous receiver count broadcasts while the local stays
        // effectively final.
        final int[] synced = {0};
        // Registered before upgrade() so that no sync broadcast is missed; the receiver is never
        // unregistered.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                synced[0]++;
            }
        }, new IntentFilter("ACTION_SYNC_PAYMENT_STATUS"));
        upgrade();
        // A leading ">" in the dump marks the focused view, so this also checks that the send
        // button holds focus before OK presses it.
        assertTrue(tv.screen(), tv.screen().contains("\"Premium Monthly\"") && tv.screen().contains("\"IDR 49000\"")
                && tv.screen().contains("> openmarket_payment_with_qr_sms_path_infos_sms_send_button AppCompatTextView \"Payment send link: 081234567890\""));
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // the focused send button: the link goes by SMS
        tv.settle(5000);
        // Takes the first SMS body the app posted and looks for an https link ending in /s and
        // digits; get(0) throws if no SMS was posted.
        Matcher link = Pattern.compile("https://[^ \"]+/s\\d+").matcher(backend.posted("/me/sms/tvPayment").get(0));
        assertTrue(link.find()); // the short link went by SMS, and it stands for the web payment page
        assertTrue(DynamicLinksStandIn.longLink(link.group()).contains("/payment?ref="));

        backend.markPaid("svod-premium-monthly"); // the member pays on the web
        // Eleven seconds exceed the page's 10-second check interval, so at least one check runs
        // after the order is marked paid.
        tv.waitSeconds(11); // the page checks the orders every 10 s
        assertTrue(tv.screen(), tv.screen().contains("popup_dialog_message AppCompatTextView \"2131821247\""));
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("MainFrameActivity", tv.resumed().getClass().getSimpleName());
        // Exactly one payment-status sync broadcast follows the successful purchase.
        assertEquals(1, synced[0]);
    }

    @Test
    public void plansNoLongerSoldShowPriceNotFound() {
        // Plan sales end before upgrade(), so the page's plan lookup already finds none.
        backend.endPlanSales(); // the offers have expired
        upgrade();
        assertTrue(tv.screen(), tv.screen().contains("popup_dialog_message AppCompatTextView \"Payment error price plan not found\""));
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("MainFrameActivity", tv.resumed().getClass().getSimpleName());
    }

    @Test
    public void oneClickOnTheSavedCardIsDeclined() {
        backend.saveCard("1111");
        upgrade();
        assertTrue(tv.screen(), tv.screen().contains("\"xxxx - xxxx - xxxx - 1111\"") && tv.screen().contains("\"IDR 49000\""));
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // pay now: the stand-in declines every charge
        // The one-click charge names card-1, the binding created for the saved card.
        assertTrue(backend.posted("/payment/adyen/payBySavedCard").get(0).contains("\"userCardBindingId\":\"card-1\""));
        assertTrue(tv.screen(), tv.screen().contains("popup_dialog_message AppCompatTextView \"Payment oneclick failed\""));
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // the flow falls back to paying on the web
        // After the failure dialog is dismissed, the web QR path is shown.
        assertTrue(tv.screen(), tv.screen().contains("openmarket_payment_with_qr_sms_path_infos_qr_container"));
    }
}

/*
 * Buys a TVOD pack on operator boxes that sign the member in themselves. One box is bound through
 * HuaweiIptvService; it reaches the pack card from the home page's reminder and confirms with a
 * texted code. The other gets a smart card number in its launch intent and goes through the side
 * menu. setUp resets the backend and turns on its TVOD pack offers, and each test sets the device
 * config before launch. confirmFirstMediaPack holds the steps shared by the side-menu and
 * blocked-account tests, up to the confirm that posts the order.
 */
package jobs;

import static jobs.MyAccountScreen.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import device.HuaweiIptvService;
import device.TvSet;
import server.BackendStandIn;

/** A TVOD pack on an operator's box (signed in by the box), from the home page's pack reminder or the side menu. */
@RunWith(RobolectricTestRunner.class)
public class TvodPackPurchaseTest {
    private BackendStandIn backend;
    private final TvSet tv = new TvSet();

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
        backend.reset();
        // Every test here relies on the backend offering TVOD packs, so they are switched on
        // before any launch.
        backend.offerTvodPacks(true);
    }

    private boolean shows(String text) {
        return tv.screen().contains(text);
    }

    /** The pack card: the basic rental and the first pack side by side, as the plans the stand-in sells for TVOD. */
    private void assertPackCard(String activity) {
        assertEquals(activity, tv.resumed().getClass().getSimpleName());
        // Checks the activity's class name, the intro title and both plan views in the dump, and
        // that the TVOD price plans were requested from the backend.
        assertTrue(tv.screen(), shows("plan_intro_title") && shows("tvod_basic") && shows("tvod_tvod_pack_1"));
        assertTrue(backend.requests().toString().contains("/payment/priceplans?planType=TVOD"));
    }

    @Test
    public void indiHomePackFromTheReminder() {
        backend.setDeviceConfig("indihome", Arrays.asList("bypassLogin", "partner"), null);
        HuaweiIptvService.install("131000111222"); // the box's subscriber, bound to the member
        tv.launch();
        // Gives the box sign-in and the home page time to finish before the reminder's focus is
        // checked.
        tv.waitSeconds(5);
        assertTrue(tv.screen(), shows("> button_find_more")); // the home page's pack reminder
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertPackCard("IndiHomeTVodPackPaymentActivity");
        assertTrue(tv.screen(), shows("plan_intro_title AppCompatTextView \"TVOD pack\""));
        press(tv, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER); // buys the 10-title pack
        assertTrue(tv.screen(), shows("popup_dialog_message AppCompatTextView \"Indihome 12SRPack payment message: 0 Rp150,000\""));
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // ok: the order is made and the operator's OTP sent
        // The masked number shows only the last four digits of the member's phone, and focus has
        // moved to the code input.
        assertTrue(tv.screen(), shows("********7890") && shows("> payment_details_verification_code_input"));
        // The first payment POST names the 10-title pack's plan id, which shows the order was made
        // for the chosen pack.
        assertTrue(backend.posted("/payment").get(0).contains("\"svodPricePlanId\":\"tvod-pack-10\""));
        String orderId = backend.orderIds().get(0);
        // The order is paid on the backend before the code is entered, so the confirmation that
        // follows sees it paid.
        backend.payOrder(orderId); // the operator charges the bill
        // The code is the one the backend texted to the seeded member's number when the order was
        // made.
        tv.type(backend.lastSmsCode("081234567890"));
        // DOWN moves from the code field to the button, and OK submits.
        press(tv, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(tv.screen(), shows("order_confirmation_order_number_value AppCompatTextView \"" + orderId + "\"")
                && shows("order_confirmation_plan_value AppCompatTextView \"10-title pack\"") && shows("> order_confirmation_done_button"));
    }

    /** FirstMedia's box (signed in by its smart card): the side menu's pack page, and the pack's confirm dialog. */
    private void confirmFirstMediaPack() {
        backend.setDeviceConfig("firstmedia", Arrays.asList("bypassLogin", "partner"), null);
        Application app = RuntimeEnvironment.getApplication();
        // The launcher's leanback intent for this package, carrying the smart card number the box
        // is signed in by.
        tv.launch(app.getPackageManager().getLeanbackLaunchIntentForPackage(app.getPackageName())
                .putExtra("SmartCardNumber", "8800 112233")); // the launcher hands over the box's smart card
        tv.waitSeconds(5);
        tv.press(KeyEvent.KEYCODE_BACK); // skips the reminder
        // LEFT opens the side menu, and UP reaches the TVOD pack entry.
        press(tv, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(tv.screen(), shows("> menu_tvod_pack_region"));
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertPackCard("FirstMediaTVodPackPaymentActivity");
        press(tv, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER); // the 10-title pack
        assertTrue(tv.screen(), shows("popup_dialog_message AppCompatTextView \"FM 12SRPack payment message: 0 Rp150.000\"")
                && shows("> popup_dialog_button_confirm AppCompatTextView \"Confirm\""));
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // confirm: the order is made and billed to the FirstMedia account
        assertTrue(backend.posted("/payment").get(0).contains("\"svodPricePlanId\":\"tvod-pack-10\""));
    }

    @Test
    public void firstMediaPackFromTheSideMenu() {
        confirmFirstMediaPack();
        String orderId = backend.orderIds().get(0);
        // Confirming calls the paymentConfirm endpoint with the order id in its path.
        assertTrue(backend.requests().toString().contains("POST sunapi.streaming.example/payment/firstMedia/paymentConfirm/" + orderId));
        assertTrue(tv.screen(), shows("order_confirmation_order_number_value AppCompatTextView \"" + orderId + "\"")
                && shows("order_confirmation_plan_value AppCompatTextView \"10-title pack\"") && shows("> order_confirmation_done_button"));
        // the bill is with the operator: the order shows no charge until the operator collects it
        assertTrue(tv.screen(), shows("order_confirmation_price_value AppCompatTextView \"Order confirmation price value\""));
    }

    @Test
    public void firstMediaBlockedAccountGetsNoPack() {
        // Set before the flow, so the confirm at its end gets the refusal.
        backend.setPurchaseBlocked(true); // the operator bills nothing to this account
        confirmFirstMediaPack();
        assertTrue(tv.screen(), shows("popup_dialog_message AppCompatTextView \"Payment alert error-850107\""));
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // OK on the error leaves the pack payment activity.
        assertTrue(tv.screen(), !"FirstMediaTVodPackPaymentActivity".equals(tv.resumed().getClass().getSimpleName()));
    }
}

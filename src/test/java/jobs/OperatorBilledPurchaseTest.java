package jobs;

import static jobs.MyAccountScreen.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.GTBillingTransactionActivity;
import com.zentevia.asiaplay.tv.activity.payment.GTPaymentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import device.GtUserInfoProvider;
import device.HuaweiIptvService;
import device.TvSet;
import server.BackendStandIn;

/** A subscription billed by the operator, from the side menu's upgrade: IndiHome's OTP steps, GT's billing page. */
@RunWith(RobolectricTestRunner.class)
public class OperatorBilledPurchaseTest {
    private BackendStandIn backend;
    private final TvSet tv = new TvSet();

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
        backend.reset();
    }

    private boolean shows(String text) {
        return tv.screen().contains(text);
    }

    /** An IndiHome box, its member signed in by the box's number, on the side menu's upgrade button (up past my account and search). */
    private void indiHomeHome() {
        backend.setDeviceConfig("indihome", Collections.singletonList("guestAllowed"), null);
        HuaweiIptvService.install("131000111222"); // the box's subscriber, bound to the member
        tv.launch();
        tv.waitSeconds(2);
        press(tv, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP);
    }

    /** Upgrade, the plan card, then next on the IndiHome billing method: the order is made and the OTP sent. */
    private void upgradeToOtp() {
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("PaymentActivity", tv.resumed().getClass().getSimpleName());
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(tv.screen(), shows("\"Premium Monthly\"") && shows("\"IndiHome billing\""));
        press(tv, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    private void enterOtp(String code) {
        tv.press(KeyEvent.KEYCODE_DPAD_UP);
        press(tv, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL);
        tv.type(code);
        press(tv, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    @Test
    public void indiHomeUpgradeConfirmedWithTheOperatorOtp() {
        indiHomeHome();
        upgradeToOtp();
        assertTrue(tv.screen(), shows("********7890")); // the OTP went to the member's phone
        String orderId = backend.orderIds().get(0);
        backend.payOrder(orderId); // the operator charges the bill
        enterOtp(backend.lastSmsCode("081234567890"));
        assertTrue(tv.screen(), shows("order_confirmation_order_number_value AppCompatTextView \"" + orderId + "\"")
                && shows("order_confirmation_plan_value AppCompatTextView \"Premium Monthly\"") && shows("Rp49000"));
        assertTrue(tv.screen(), shows("> order_confirmation_done_button")); // done holds the focus: ok presses it
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("MainFrameActivity", tv.resumed().getClass().getSimpleName());
    }

    @Test
    public void indiHomeOtpErrorsShowTheirMessages() {
        indiHomeHome();
        upgradeToOtp();
        press(tv, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER); // next with no code
        assertTrue(tv.screen(), shows("payment_details_verification_code_error AppCompatTextView \"2131820881\""));
        enterOtp("0000"); // a wrong code
        assertTrue(tv.screen(), shows("payment_details_verification_code_error AppCompatTextView \"2131821221\""));
        assertTrue(backend.posted("/partners/indihome/confirmOrder").get(0).contains("\"otpCode\":\"0000\""));
    }

    @Test
    public void indiHomeBlockedAccountEndsThePurchase() {
        indiHomeHome();
        backend.setPurchaseBlocked(true); // the operator has blocked purchases on the account
        upgradeToOtp();
        assertTrue(tv.screen(), shows("payment_details_customer_support_ok_btn"));
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("MainFrameActivity", tv.resumed().getClass().getSimpleName());
        assertTrue(backend.requests().toString(), !backend.requests().toString().contains("confirmOrder"));
    }

    @Test
    public void gtUpgradeOpensTheGtBillingPage() {
        openGtUpgrade();
        assertTrue(tv.screen(), tv.screen().startsWith("== GTPaymentActivity") && shows("\"Premium 1 month (GT billing)\""));
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        GTBillingTransactionActivity billing = (GTBillingTransactionActivity) tv.resumed();
        assertEquals("https://services.billing.example/OttWeb/web/paymentMonOption.html", shadowOf(billing.webView).getLastLoadedUrl());
        billing.new BillingInterface().onPayFail(); // the page reports that the bill was not paid
        tv.settle(5000);
        assertTrue(tv.screen(), tv.screen().startsWith("== GTPaymentActivity"));
    }

    /** GT's upgrade is opened again and closed before the stand-in answers its price plans. */
    @Test
    public void gtPlansArrivingAfterThePaymentScreenClosedDoNotCrash() {
        openGtUpgrade();
        assertTrue(tv.screen(), tv.screen().startsWith("== GTPaymentActivity"));
        Intent upgrade = tv.resumed().getIntent();
        synchronized (backend) { // the plans are answered only once the screen is closed
            Robolectric.buildActivity(GTPaymentActivity.class, upgrade).setup().pause().stop().destroy();
        }
        tv.settle(10000);
    }

    /** GT's payment step for a rental is left for the home screen before its order is made; back on it, next opens the billing page. */
    @Test
    public void gtRentalOrderArrivingWhileThePaymentStepIsStoppedIsKept() {
        openGtUpgrade();
        ActivityController<GTPaymentActivity> rental = Robolectric.buildActivity(GTPaymentActivity.class,
                new Intent().putExtra("programId", "m-1002")).setup();
        tv.settle(10000); // its plan step: the 48-hour rental
        synchronized (backend) { // the plans and the order are answered only once the screen is stopped
            rental.get().findViewById(R.id.layout_plan_confirm_button).performClick();
            rental.pause().stop();
        }
        tv.settle(10000);
        rental.restart().resume();
        rental.get().findViewById(R.id.payment_method_next_button).performClick();
        tv.settle(10000);
        assertEquals(backend.orderIds().get(0), tv.resumed().getIntent().getStringExtra("orderId"));
    }

    /** A GT box whose user the operator registered: the side menu's upgrade opens GT's payment screen. */
    private void openGtUpgrade() {
        backend.setDeviceConfig("foxconngt", Collections.singletonList("partner"), null);
        GtUserInfoProvider.install("gt-user-01", "gt-session-1", "dev-01", backend.member().get("cellPhone").getAsString());
        tv.launch();
        tv.waitSeconds(3);
        press(tv, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP,
                KeyEvent.KEYCODE_DPAD_CENTER);
    }
}

package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.KeyEvent;

import com.zentevia.asiaplay.tv.activity.TopMSOPaymentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;

import device.TopMsoBillingApp;
import device.TvSet;
import server.BackendStandIn;

/** A TopMSO box signs its member in by its MAC address, and the upgrade is billed by the operator's app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TopMsoBillingApp.EthernetPort.class)
public class TopMsoPurchaseTest {
    private BackendStandIn backend;
    private final TvSet tv = new TvSet();

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
        backend.reset();
        TopMsoBillingApp.install(RuntimeEnvironment.getApplication());
    }

    private boolean shows(String text) {
        return tv.screen().contains(text);
    }

    @Test
    public void upgradeIsBilledByTheOperatorsApp() {
        backend.setDeviceConfig("topmso", Collections.singletonList("partner"), null);
        tv.launch();
        tv.waitSeconds(3);
        assertTrue(backend.posted("/oauth/token").toString().contains("grant_type=topmso_device")
                && backend.posted("/oauth/token").toString().contains("macAddress=001122334455"));
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP,
                KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER}) { // the side menu's upgrade
            tv.press(key);
        }
        assertTrue(tv.screen(), tv.screen().startsWith("== PaymentActivity") && shows("\"Plan title TopMSO\""));

        backend.markPaid("svod-premium-monthly"); // the member pays the operator's bill
        TopMsoBillingApp.paid(backend.orderIds().get(0));
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // the card's button hands over to the operator's billing app
        assertEquals("001122334455", TopMsoBillingApp.handed.getStringExtra("partnerUserId"));
        assertEquals("svodPlan", TopMsoBillingApp.handed.getStringExtra("planType"));
        assertTrue(tv.screen(), shows("order_confirmation_order_number_value AppCompatTextView \"" + backend.orderIds().get(0) + "\"")
                && shows("order_confirmation_plan_value AppCompatTextView \"Premium Monthly\"")
                && shows("> order_confirmation_done_button"));
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("MainFrameActivity", tv.resumed().getClass().getSimpleName());
    }

    /** The TopMSO payment screen is closed while its confirmation step still waits for the order. */
    @Test
    public void orderArrivingAfterTheConfirmationClosedDoesNotCrash() {
        backend.markPaid("svod-premium-monthly");
        closeConfirmationBeforeTheOrderArrives(backend.orderIds().get(0), "svodPlan");
    }

    /** The same for a TopMSO plan without an order id, whose order list holds no TopMSO order. */
    @Test
    public void orderListArrivingAfterTheConfirmationClosedDoesNotCrash() {
        closeConfirmationBeforeTheOrderArrives("", "TopMSOPlan");
    }

    private void closeConfirmationBeforeTheOrderArrives(String orderId, String planScenario) {
        backend.setDeviceConfig("topmso", Collections.singletonList("partner"), null);
        tv.launch();
        tv.waitSeconds(3);
        ActivityController<TopMSOPaymentActivity> payment = Robolectric.buildActivity(TopMSOPaymentActivity.class).setup();
        tv.settle(10000); // its plan step
        Bundle b = new Bundle();
        b.putString("orderId", orderId);
        b.putBoolean("isSucceed", true);
        b.putString("planScenario", planScenario);
        b.putString("from", "tag payment choose a plan");
        synchronized (backend) { // the stand-in answers only once the screen is closed
            payment.get().setCurrentStep(2, true, b);
            payment.get().getSupportFragmentManager().executePendingTransactions();
            payment.pause().stop().destroy();
        }
        tv.settle(10000);
    }
}

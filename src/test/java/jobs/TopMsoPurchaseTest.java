package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zentevia.asiaplay.tv.utils.TopMSOTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;

import device.TvSet;
import server.BackendStandIn;

/** J24 on a TopMSO box: it signs its member in by its MAC address, and the upgrade is billed by the operator's app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TopMsoPurchaseTest.EthernetPort.class)
public class TopMsoPurchaseTest {
    private BackendStandIn backend;
    private final TvSet tv = new TvSet();

    /** The set's Ethernet port (the app reads it through java.net, which the host has no stand-in for). */
    @Implements(className = "com.zentevia.asiaplay.tv.utils.CommonUtils$AtvMacAddress", isInAndroidSdk = false)
    public static class EthernetPort {
        @Implementation
        protected static String getEthernetMacAddress() {
            return "00:11:22:33:44:55"; // bound to the member in the stand-in's seed
        }
    }

    /** The operator's billing app on the set: it keeps what it was handed and answers with the operator's order. */
    public static class OperatorBilling extends Activity {
        static Intent handed;
        static String payId;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            handed = getIntent();
            setResult(RESULT_OK, new Intent().putExtra("APP_BOSS_ANDROID_PAYID", payId)
                    .putExtra("APP_BOSS_ANDROID_CALLBACK_STATUS", "1"));
            finish();
        }
    }

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
        backend.reset();
        Application app = RuntimeEnvironment.getApplication();
        ComponentName billing = new ComponentName(app, OperatorBilling.class);
        IntentFilter filter = new IntentFilter(TopMSOTool.ACTION_TOPMSO_BILLING);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(billing);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(billing, filter);
        OperatorBilling.handed = null;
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
        OperatorBilling.payId = backend.orderIds().get(0);
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // the card's button hands over to the operator's billing app
        assertEquals("001122334455", OperatorBilling.handed.getStringExtra("partnerUserId"));
        assertEquals("svodPlan", OperatorBilling.handed.getStringExtra("planType"));
        assertTrue(tv.screen(), shows("order_confirmation_order_number_value AppCompatTextView \"" + OperatorBilling.payId + "\"")
                && shows("order_confirmation_plan_value AppCompatTextView \"Premium Monthly\"")
                && shows("> order_confirmation_done_button"));
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("MainFrameActivity", tv.resumed().getClass().getSimpleName());
    }
}

package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.zentevia.asiaplay.tv.activity.DispatcherActivity;
import com.zentevia.asiaplay.tv.sso.SSOAccountHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import device.TvSet;
import server.BackendStandIn;

/** J26: a TVOD pack on an operator's box, from the home page's pack reminder or the side menu's pack item. */
@RunWith(RobolectricTestRunner.class)
public class TvodPackPurchaseTest {
    private BackendStandIn backend;
    private final TvSet tv = new TvSet();

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
        backend.reset();
        backend.offerTvodPacks();
    }

    /** The member signs in; the start-up path runs again (the sign-in drops the saved app configuration) to home. */
    private void home(String group) {
        backend.setDeviceConfig(group, Collections.singletonList("guestAllowed"), null);
        tv.launch();
        SSOAccountHelper.loginWithPassword("rina@example.com", "Secret123", null);
        tv.settle(5000);
        tv.launch(new Intent(RuntimeEnvironment.getApplication(), DispatcherActivity.class));
        tv.waitSeconds(2);
        System.out.println("REQUIRE " + com.zentevia.asiaplay.tv.payment.PaymentHelper.shouldRequirePayment());
    }

    @Test
    public void indiHomePackFromTheReminder() {
        home("indihome");
        System.out.println(tv.screen());
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        System.out.println(tv.screen());
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        System.out.println(tv.screen());
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        System.out.println(tv.screen());
        for (BackendStandIn.Recorded r : backend.requests()) if (r.path.contains("pay") || r.path.contains("partner")) System.out.println("REQ " + r);
    }

    @Test
    public void firstMediaPackFromTheSideMenu() {
        home("firstmedia");
        System.out.println(tv.screen());
        tv.press(KeyEvent.KEYCODE_BACK);
        tv.press(KeyEvent.KEYCODE_DPAD_LEFT);
        tv.press(KeyEvent.KEYCODE_DPAD_UP);
        System.out.println(tv.screen());
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        System.out.println(tv.screen());
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        System.out.println(tv.screen());
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        System.out.println(tv.screen());
        for (BackendStandIn.Recorded r : backend.requests()) if (r.path.contains("pay") || r.path.contains("partner")) System.out.println("REQ " + r);
    }
}

package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;

import com.zentevia.asiaplay.tv.device.DeviceRecognizer;
import com.zentevia.asiaplay.tv.dialog.MessageDialog;
import com.zentevia.asiaplay.tv.dialog.PCManLoadingDialog;
import com.zentevia.asiaplay.tv.utils.IndiHomeHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import device.HuaweiIptvService;
import device.TvSet;
import server.BackendStandIn;

/** J26: a TVOD pack on an operator's box (signed in by the box), from the home page's pack reminder or the side menu. */
@RunWith(RobolectricTestRunner.class)
public class TvodPackPurchaseTest {
    private BackendStandIn backend;
    private final TvSet tv = new TvSet();

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
        backend.reset();
        backend.offerTvodPacks();
        MessageDialog.instance = null; // state an earlier test's app left in static fields
        PCManLoadingDialog.instance = null;
        DeviceRecognizer.deviceConfig = null;
        IndiHomeHelper.resetConfig();
        net.dortatra.app.ott.huawei.service.IPTVAidl.m_Instance = null;
    }

    private void press(int... keys) {
        for (int key : keys) {
            tv.press(key);
        }
    }

    @Test
    public void indiHomePackFromTheReminder() {
        backend.setDeviceConfig("indihome", Arrays.asList("bypassLogin", "partner"), null);
        HuaweiIptvService.install("131000111222"); // the box's subscriber, bound to the member
        tv.launch();
        tv.waitSeconds(5);
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        System.out.println(tv.screen());
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        System.out.println(tv.screen());
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        System.out.println(tv.screen());
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        System.out.println(tv.screen());
        for (BackendStandIn.Recorded r : backend.requests()) if (r.path.contains("pay") || r.path.contains("partner")) System.out.println("REQ " + r);
    }

    @Test
    public void firstMediaPackFromTheSideMenu() {
        backend.setDeviceConfig("firstmedia", Arrays.asList("bypassLogin", "partner"), null);
        Application app = RuntimeEnvironment.getApplication();
        tv.launch(app.getPackageManager().getLeanbackLaunchIntentForPackage(app.getPackageName())
                .putExtra("SmartCardNumber", "8800 112233")); // the launcher hands over the box's smart card
        tv.waitSeconds(5);
        System.out.println("REQUIRE " + com.zentevia.asiaplay.tv.payment.PaymentHelper.shouldRequirePayment());
        System.out.println(tv.screen());
        tv.press(KeyEvent.KEYCODE_BACK);
        press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP);
        System.out.println(tv.screen());
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        System.out.println(tv.screen());
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        System.out.println(tv.screen());
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        System.out.println(tv.screen());
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        System.out.println(tv.screen());
        for (BackendStandIn.Recorded r : backend.requests()) if (r.path.contains("pay") || r.path.contains("partner")) System.out.println("REQ " + r);
    }
}

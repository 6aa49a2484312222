package jobs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.zentevia.asiaplay.tv.activity.MainFrameActivity;
import com.zentevia.asiaplay.tv.api.APIServiceManager;
import com.zentevia.asiaplay.tv.sso.SSOAccountHelper;
import com.zentevia.asiaplay.tv.sso.SSOModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import device.TvSet;
import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class BrowseExploreTest {
    private BackendStandIn backend;

    @Before
    public void setUp() {
        ShadowLog.stream = System.out;
        backend = BackendStandIn.start();
        backend.reset();
    }

    @Test
    public void explore() {
        TvSet tv = new TvSet();
        if (Boolean.getBoolean("log")) {
            try {
                java.lang.reflect.Field f = com.zentevia.asiaplay.tv.utils.CPLog.class.getDeclaredField("debugEnabled");
                f.setAccessible(true);
                f.set(null, true);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (System.getProperty("paid") != null) backend.markPaid(System.getProperty("paid"));
        if (System.getProperty("watched") != null) backend.watchedElsewhere(System.getProperty("watched"), 600, 5400);
        tv.launch();
        if (Boolean.getBoolean("member")) {
            SSOAccountHelper.loginWithPassword("rina@example.com", "Secret123", null);
            tv.settle(3000);
            tv.launch();
        }
        System.out.print(tv.screen());
        String keys = System.getProperty("keys", "");
        for (String k : keys.split(",")) {
            if (k.isEmpty()) continue;
            int code = k.equals("ok") ? KeyEvent.KEYCODE_DPAD_CENTER : k.equals("back") ? KeyEvent.KEYCODE_BACK
                    : KeyEvent.keyCodeFromString("KEYCODE_DPAD_" + k.toUpperCase());
            tv.press(code);
            System.out.println("#### after " + k);
            System.out.print(tv.screen());
        }
        for (BackendStandIn.Recorded r : backend.requests()) System.out.println("REQ " + r);
    }
}

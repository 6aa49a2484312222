package jobs;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.zentevia.asiaplay.tv.activity.MainFrameActivity;
import com.zentevia.asiaplay.tv.api.APIServiceManager;
import com.zentevia.asiaplay.tv.sso.SSOAccountHelper;

import device.TvSet;
import server.BackendStandIn;

/** J10: search inside the app. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        ShadowLog.stream = System.out;
        BackendStandIn.start().reset();
    }

    @Test
    public void explore() {
        TvSet tv = new TvSet();
        APIServiceManager.init(RuntimeEnvironment.getApplication());
        final boolean[] done = new boolean[2];
        SSOAccountHelper.loginWithPassword("rina@example.com", "Secret123", new SSOAccountHelper.OnLoginCallback() {
            @Override public void onLoginSucceeded() { done[0] = true; }
            @Override public void onLoginFailed(org.json.JSONObject e, Throwable t) { done[1] = true; }
        });
        for (int i = 0; i < 50 && !done[0] && !done[1]; i++) tv.settle(300);
        tv.launch(new Intent(RuntimeEnvironment.getApplication(), MainFrameActivity.class));
        tv.waitSeconds(3);
        tv.press(KeyEvent.KEYCODE_DPAD_LEFT);
        for (int k = 0; k < 6; k++) {
            android.view.View f = tv.resumed().getWindow().getDecorView().findFocus();
            if (f != null && f.getId() == com.zentevia.asiaplay.tv.R.id.menu_search_region) break;
            tv.press(KeyEvent.KEYCODE_DPAD_UP);
        }
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        System.out.print("OK " + tv.screen());
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        tv.type("zz");
        System.out.print("ZZ " + tv.screen());
        tv.press(KeyEvent.KEYCODE_DEL);
        tv.press(KeyEvent.KEYCODE_DEL);
        System.out.print("DEL " + tv.screen());
        tv.type("chen");
        System.out.print("CHEN " + tv.screen());
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        System.out.println("FOCUS " + tv.resumed().getWindow().getDecorView().findFocus());
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        System.out.println("FOCUS " + tv.resumed().getWindow().getDecorView().findFocus());
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        System.out.print("PICK " + tv.screen());
        for (BackendStandIn.Recorded r : BackendStandIn.start().requests()) System.out.println("REQ " + r.method + " " + r.host + r.path + " " + r.query);
    }
}

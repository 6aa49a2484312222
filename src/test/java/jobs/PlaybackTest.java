package jobs;

import android.view.KeyEvent;

import com.zentevia.asiaplay.tv.activity.NewBaseFragmentActivity;
import com.zentevia.asiaplay.tv.fragment.ItemPageFragment;
import com.zentevia.asiaplay.tv.sso.SSOAccountHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import device.TvSet;
import server.BackendStandIn;

/** J8: watch-now on a title page runs the entitlement checks and plays, or routes to payment. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = device.WidevineStandIn.class)
public class PlaybackTest {
    private BackendStandIn backend;

    @Before
    public void setUp() {
        ShadowLog.stream = System.out;
        backend = BackendStandIn.start();
        backend.reset();
    }

    private void dump(TvSet tv, int n) {
        System.out.print(tv.screen());
        for (BackendStandIn.Recorded r : backend.requests().subList(n, backend.requests().size())) System.out.println("REQ " + r);
    }

    @Test
    public void explore() {
        device.WidevineStandIn.install();
        TvSet tv = new TvSet();
        tv.launch();
        SSOAccountHelper.loginWithPassword("rina@example.com", "Secret123", null);
        tv.settle(5000);
        ((NewBaseFragmentActivity) tv.resumed()).pushFragment(com.zentevia.asiaplay.tv.fragment.ChannelPlayerFragment.newInstance("c-3001"));
        tv.settle(5000);
        int n = 0;
        dump(tv, n); n = backend.requests().size();
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        tv.waitSeconds(5);
        dump(tv, n); n = backend.requests().size();
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        dump(tv, n); n = backend.requests().size();
        tv.waitSeconds(8);
        dump(tv, n); n = backend.requests().size();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(31, java.util.concurrent.TimeUnit.MINUTES);
        tv.settle(2000);
        dump(tv, n); n = backend.requests().size();
    }
}

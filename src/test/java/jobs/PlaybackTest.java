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
public class PlaybackTest {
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
        tv.launch();
        SSOAccountHelper.loginWithPassword("rina@example.com", "Secret123", null);
        tv.settle(5000);
        ((NewBaseFragmentActivity) tv.resumed()).pushFragment(ItemPageFragment.createWithProgramId("m-1003"));
        tv.settle(5000);
        System.out.print(tv.screen());
        int n = backend.requests().size();
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        tv.waitSeconds(3);
        System.out.print(tv.screen());
        for (BackendStandIn.Recorded r : backend.requests().subList(n, backend.requests().size())) System.out.println("REQ " + r);
    }
}

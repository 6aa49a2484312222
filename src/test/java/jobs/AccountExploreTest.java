package jobs;

import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import device.TvSet;
import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class AccountExploreTest {
    private BackendStandIn backend;

    @Before
    public void setUp() {
        ShadowLog.stream = System.out;
        backend = BackendStandIn.start();
        backend.reset();
    }

    @Test
    public void explore() {
        if (!System.getProperty("paid", "").isEmpty()) backend.markPaid(System.getProperty("paid"));
        TvSet tv;
        if (!System.getProperty("act", "").isEmpty()) {
            tv = new TvSet();
            com.zentevia.asiaplay.tv.api.APIServiceManager.init(org.robolectric.RuntimeEnvironment.getApplication());
            com.zentevia.asiaplay.tv.sso.SSOModule.fetchGuestToken(org.robolectric.Robolectric.buildActivity(android.app.Activity.class).create().get(), null);
            tv.settle(3000);
            try { tv.launch(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), Class.forName(System.getProperty("act")))); } catch (ClassNotFoundException e) { throw new RuntimeException(e); }
        } else tv = MyAccountScreen.signedIn();
        System.out.print(tv.screen());
        String sub = System.getProperty("sub", "-6001");
        if (!sub.isEmpty()) {
            MyAccountScreen.open(tv, sub);
            System.out.println("#### pushed " + sub);
            System.out.print(tv.screen());
        }
        String keys = System.getProperty("keys", "");
        for (String k : keys.split(",")) {
            if (k.isEmpty()) continue;
            if (k.equals("wait")) { tv.waitSeconds(1); System.out.println("#### waited"); System.out.print(tv.screen()); continue; }
            if (k.startsWith("type:")) { tv.type(k.substring(5)); System.out.println("#### typed"); System.out.print(tv.screen()); continue; }
            int code = k.equals("enter") ? KeyEvent.KEYCODE_ENTER : k.equals("ok") ? KeyEvent.KEYCODE_DPAD_CENTER : k.equals("back") ? KeyEvent.KEYCODE_BACK
                    : KeyEvent.keyCodeFromString("KEYCODE_DPAD_" + k.toUpperCase());
            tv.press(code);
            System.out.println("#### after " + k);
            System.out.print(tv.screen());
        }
        if (Boolean.getBoolean("dbg")) {
            com.zentevia.asiaplay.tv.fragment.MyAccountFragment f = (com.zentevia.asiaplay.tv.fragment.MyAccountFragment) ((com.zentevia.asiaplay.tv.activity.NewBaseFragmentActivity) tv.resumed()).getTopFragment();
            com.zentevia.asiaplay.tv.fragment.MyAccountPurchaseHistoryFragment p = (com.zentevia.asiaplay.tv.fragment.MyAccountPurchaseHistoryFragment) f.contentFragment;
            System.out.println("DBG empty=" + p.emptyView + " count=" + p.adapter.getItemCount() + " list=" + p.listContainer);
        }
        for (BackendStandIn.Recorded r : backend.requests()) if (!r.path.contains("graphql") && !r.host.startsWith("media")) System.out.println("REQ " + r);
    }
}

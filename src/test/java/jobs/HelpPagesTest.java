package jobs;

import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.zentevia.asiaplay.tv.sso.SSOAccountHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.TvSet;
import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {
    private BackendStandIn backend;

    @Before
    public void setUp() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        backend = BackendStandIn.start();
        backend.reset();
    }

    static android.webkit.WebView find(android.view.View v) {
        if (v instanceof android.webkit.WebView && v.isShown()) return (android.webkit.WebView) v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) { android.webkit.WebView w = find(((android.view.ViewGroup) v).getChildAt(i)); if (w != null) return w; }
        return null;
    }

    @Test
    public void probe() {
        TvSet tv = new TvSet();
        tv.launch();
        if (Boolean.getBoolean("member")) {
        SSOAccountHelper.loginWithPassword("rina@example.com", "Secret123", null);
        tv.settle(3000);
        tv.launch();
        }
        if (Boolean.getBoolean("signup")) tv.launch(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("https://www.streamview.example/sign-up")));
        System.out.print(tv.screen());
        String keys = System.getProperty("keys", "left,down,down,down");
        for (String k : keys.split(",")) {
            if (k.isEmpty()) continue;
            if (k.equals("wait")) { tv.waitSeconds(1); continue; }
            int code = k.equals("ok") ? KeyEvent.KEYCODE_DPAD_CENTER : k.equals("back") ? KeyEvent.KEYCODE_BACK
                    : KeyEvent.keyCodeFromString("KEYCODE_DPAD_" + k.toUpperCase());
            tv.press(code);
            System.out.println("#### after " + k);
            System.out.print(tv.screen());
            for (android.view.View v : TvSet.windows()) { android.webkit.WebView w = find(v); if (w != null) { System.out.println("DBG before " + com.zentevia.asiaplay.tv.dialog.PCManLoadingDialog.instance + " client=" + shadowOf(w).getWebViewClient()); shadowOf(w).performSuccessfulPageLoadClientCallbacks(); tv.settle(2000); System.out.println("DBG after " + com.zentevia.asiaplay.tv.dialog.PCManLoadingDialog.instance); System.out.println("WEB " + shadowOf(w).getLastLoadedUrl() + " data=" + (shadowOf(w).getLastLoadData() == null ? null : shadowOf(w).getLastLoadData().data)); } }
        }
        for (BackendStandIn.Recorded r : backend.requests()) if (!r.path.contains("graphql") && !r.host.startsWith("media")) System.out.println("REQ " + r);
    }
}

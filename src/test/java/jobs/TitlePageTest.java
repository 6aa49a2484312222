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

/** J6: a title's page. */
@RunWith(RobolectricTestRunner.class)
public class TitlePageTest {

    @Before
    public void setUp() {
        ShadowLog.stream = System.out;
        BackendStandIn.start().reset();
    }

    static void scan(android.view.View v) {
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View c = g.getChildAt(i);
                if (g instanceof android.widget.RelativeLayout && !(c.getLayoutParams() instanceof android.widget.RelativeLayout.LayoutParams)) {
                    String id = c.getId() == -1 ? "-" : c.getResources().getResourceEntryName(c.getId());
                    String pid = g.getId() == -1 ? "-" : g.getResources().getResourceEntryName(g.getId());
                    System.out.println("BAD child " + id + " " + c + " of " + pid + " lp=" + c.getLayoutParams());
                }
                scan(c);
            }
        }
    }

    @Test
    public void explore() {
        TvSet tv = new TvSet();
        APIServiceManager.init(RuntimeEnvironment.getApplication());
        final boolean[] done = new boolean[2];
        SSOAccountHelper.loginWithPassword("rina@example.com", "Secret123", new SSOAccountHelper.OnLoginCallback() {
            @Override public void onLoginSucceeded() { done[0] = true; }
            @Override public void onLoginFailed(org.json.JSONObject e, Throwable t) { done[1] = true; System.out.println("FAIL " + e + " " + t); if (t != null) t.printStackTrace(System.out); }
        });
        for (int i = 0; i < 50 && !done[0] && !done[1]; i++) tv.settle(300);
        System.out.println("LOGIN " + done[0] + " " + done[1]);
        for (BackendStandIn.Recorded r : BackendStandIn.start().requests()) System.out.println("REQ " + r.method + " " + r.host + r.path + " " + r.query + " " + (r.body.contains("operationName") ? r.body.substring(0, 60) : r.body));
        try {
        tv.launch(new Intent(RuntimeEnvironment.getApplication(), MainFrameActivity.class));
        } catch (RuntimeException e) {
            e.printStackTrace();
            scan(tv.resumed().getWindow().getDecorView());
        }
        tv.waitSeconds(3);
        System.out.print(tv.screen());
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        System.out.print(tv.screen());
        tv.press(KeyEvent.KEYCODE_BACK);
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        System.out.print("SERIES " + tv.screen());
        com.zentevia.asiaplay.tv.fragment.ItemPageFragment f = (com.zentevia.asiaplay.tv.fragment.ItemPageFragment) ((MainFrameActivity) tv.resumed()).getTopFragment();
        System.out.println("SEL " + f.program.id + " sel=" + (f.program.selectedChild == null ? null : f.program.selectedChild.id + "/" + f.program.selectedChild.type + " kids=" + f.program.selectedChild.children) + " kids=" + f.program.children + " ep=" + f.mEpisodeListContainer.getVisibility());
        if (f.program.selectedChild != null && f.program.selectedChild.children != null) for (com.zentevia.asiaplay.cloud.models.GenericProgramModel e : f.program.selectedChild.children) System.out.println("EP " + e.id + " " + e.tags + " " + com.zentevia.asiaplay.tv.utils.ProgramStatusUtils.isDisplayable(e));
        tv.press(KeyEvent.KEYCODE_DPAD_UP);
        tv.press(KeyEvent.KEYCODE_DPAD_UP);
        System.out.print("UP " + tv.screen());
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        System.out.print("SEASONS " + tv.screen());
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        System.out.print("DOWN " + tv.screen());
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        System.out.print("PICK " + tv.screen());
        for (BackendStandIn.Recorded r : BackendStandIn.start().requests()) System.out.println("REQ " + r.method + " " + r.host + r.path + " " + r.query + " " + (r.body.contains("operationName") ? r.body.substring(0, 60) : r.body));
    }
}

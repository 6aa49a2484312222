package jobs;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import androidx.fragment.app.FragmentActivity;

import com.zentevia.asiaplay.tv.activity.MainFrameActivity;
import com.zentevia.asiaplay.tv.media.MediaPaymentControl;
import com.zentevia.asiaplay.tv.sso.SSOAccountHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import device.TvSet;
import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class PurchaseExploreTest {
    private BackendStandIn backend;
    private final TvSet tv = new TvSet();

    @Before
    public void setUp() {
        ShadowLog.stream = System.out;
        backend = BackendStandIn.start();
        backend.reset();
    }

    private void focus(String step) {
        View f = null;
        for (View w : TvSet.windows()) if (w.isShown() && w.findFocus() != null) f = w.findFocus();
        String id = f == null || f.getId() == View.NO_ID ? String.valueOf(f) : f.getResources().getResourceEntryName(f.getId());
        System.out.println("STEP " + step + " -> " + (tv.resumed() == null ? null : tv.resumed().getClass().getSimpleName()) + " focus=" + id);
    }

    private void run(String script) {
        for (String s : script.split(",")) {
            s = s.trim();
            if (s.isEmpty()) continue;
            if (s.startsWith("type ")) tv.type(s.substring(5));
            else if (s.startsWith("wait ")) tv.waitSeconds(Double.parseDouble(s.substring(5)));
            else if (s.equals("screen")) System.out.print(tv.screen());
            else tv.press(s.equals("ok") ? KeyEvent.KEYCODE_DPAD_CENTER : s.equals("back") ? KeyEvent.KEYCODE_BACK
                    : s.equals("up") ? KeyEvent.KEYCODE_DPAD_UP : s.equals("down") ? KeyEvent.KEYCODE_DPAD_DOWN
                    : s.equals("left") ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT);
            focus(s);
        }
        System.out.print(tv.screen());
        for (BackendStandIn.Recorded r : backend.requests())
            if (!r.body.contains("query Get") && !r.path.contains("poster") && !r.path.contains("/configs") && !r.host.startsWith("config")) System.out.println("REQ " + r);
    }

    static void dump(View v, String ind) {
        String id = v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
        System.out.println("D " + ind + id + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + (v.getVisibility() != View.VISIBLE ? " hidden" : ""));
        if (v instanceof android.view.ViewGroup && v.getVisibility() == View.VISIBLE)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    private void home(String group) {
        backend.setDeviceConfig(group, Arrays.asList("guestAllowed"), null);
        tv.launch();
        SSOAccountHelper.loginWithPassword("rina@example.com", "Secret123", null);
        tv.settle(5000);
        tv.launch(new Intent(RuntimeEnvironment.getApplication(), MainFrameActivity.class));
        tv.waitSeconds(3);
    }

    @Test
    public void menu() {
        home("indihome");
        run(System.getProperty("script", "left,up,up,up,ok,wait 2,screen"));
    }

    @Test
    public void indiHome() {
        home("indihome");
        MediaPaymentControl.newInstance().payForMediaId((FragmentActivity) tv.resumed(), 0);
        tv.waitSeconds(3);
        run(System.getProperty("script", "ok,down,ok,down,down,down,down,ok,screen,up,up,up,up,type 99999,down,down,down,down,ok,screen"));
    }
}

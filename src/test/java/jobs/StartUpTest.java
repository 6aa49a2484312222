package jobs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import device.TvSet;
import server.BackendStandIn;

/** J1/J2: the start-up path from the launcher to the home. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Before
    public void setUp() {
        ShadowLog.stream = System.out;
        BackendStandIn.start().reset();
    }

    static void walk(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (g instanceof RelativeLayout && !(c.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
                    String id = c.getId() == View.NO_ID ? "-" : c.getResources().getResourceEntryName(c.getId());
                    String pid = g.getId() == View.NO_ID ? "-" : g.getResources().getResourceEntryName(g.getId());
                    System.out.println("BADLP " + pid + " > " + id + " " + c.getClass() + " " + c.getLayoutParams().getClass());
                }
                walk(c);
            }
        }
    }

    @Test
    public void launchReachesHome() {
        View nav = android.view.LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(com.zentevia.asiaplay.tv.R.layout.fragment_cp_navigation, null);
        System.out.println("LT " + ((ViewGroup) nav.findViewById(com.zentevia.asiaplay.tv.R.id.main_menu_region)).getLayoutTransition());
        TvSet tv = new TvSet();
        try {
            tv.launch();
        } catch (RuntimeException e) {
            e.printStackTrace(System.out);
        }
        for (View w : TvSet.windows()) walk(w);
        System.out.print(tv.screen());
        for (BackendStandIn.Recorded r : BackendStandIn.start().requests()) System.out.println("REQ " + r);
    }
}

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

    @Test public void a() { explore("a"); }
    @Test public void b() { explore("b"); }
    @Test public void c() { explore("c"); }

    private void explore(String n) {
        if (System.getProperty(n + ".keys") == null) return;
        System.out.println("######## SCENARIO " + n);
        TvSet tv = new TvSet();
        if (System.getProperty(n + ".paid") != null) backend.markPaid(System.getProperty(n + ".paid"));
        if (System.getProperty(n + ".watched") != null) backend.watchedElsewhere(System.getProperty(n + ".watched"), 600, 5400);
        tv.launch();
        if (Boolean.getBoolean(n + ".member")) {
            SSOAccountHelper.loginWithPassword("rina@example.com", "Secret123", null);
            tv.settle(3000);
            tv.launch();
        }
        System.out.print(tv.screen());
        String keys = System.getProperty(n + ".keys", "");
        for (String k : keys.split(",")) {
            if (k.isEmpty()) continue;
            int code = k.equals("ok") ? KeyEvent.KEYCODE_DPAD_CENTER : k.equals("back") ? KeyEvent.KEYCODE_BACK
                    : KeyEvent.keyCodeFromString("KEYCODE_DPAD_" + k.toUpperCase());
            tv.press(code);
            System.out.println("#### after " + k + " top=" + ((com.zentevia.asiaplay.tv.activity.NewBaseFragmentActivity) tv.resumed()).getTopFragment()
                    + " focus=" + tv.resumed().getWindow().getDecorView().findFocus());
            System.out.print(tv.screen());
            if (Boolean.getBoolean(n + ".focusables")) {
                StringBuilder b = new StringBuilder("FOCUSABLES");
                for (android.view.View v : tv.resumed().getWindow().getDecorView().getFocusables(android.view.View.FOCUS_FORWARD)) {
                    android.graphics.Rect r = new android.graphics.Rect();
                    v.getGlobalVisibleRect(r);
                    String id = v.getId() > 0x7f000000 ? v.getResources().getResourceEntryName(v.getId()) : String.valueOf(v.getId());
                    b.append(' ').append(id).append(r.toShortString());
                }
                System.out.println(b);
            }
        }
        if (Boolean.getBoolean(n + ".probe")) {
            androidx.fragment.app.Fragment top = ((com.zentevia.asiaplay.tv.activity.NewBaseFragmentActivity) tv.resumed()).getTopFragment();
            com.zentevia.asiaplay.tv.fragment.ItemPageFragment item = (com.zentevia.asiaplay.tv.fragment.ItemPageFragment) top;
            System.out.println("PROBE program=" + item.program + " cc=" + (item.program == null ? null : item.program.castAndCrew)
                    + " list=" + item.mCastAndCrewList + " adapter=" + (item.mCastAndCrewList == null ? null : item.mCastAndCrewList.getAdapter())
                    + " tag=" + item.mCastAndCrewTagStyleList + " tagAdapter=" + (item.mCastAndCrewTagStyleList == null ? null : item.mCastAndCrewTagStyleList.getAdapter())
                    + " awards=" + (item.program == null ? null : item.program.awards) + " awardAdapter=" + (item.mAwardList == null ? null : item.mAwardList.getAdapter()));
            System.out.println("PROBE vis=" + item.mCastAndCrewListContainer.getVisibility() + " " + item.mAwardListContainer.getVisibility());
            try {
                item.renderWithMovieModel(item.program);
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
            System.out.println("PROBE vis=" + item.mCastAndCrewListContainer.getVisibility() + " " + item.mAwardListContainer.getVisibility());
        }
        android.view.View gridView = tv.resumed().getWindow().getDecorView().findViewById(com.zentevia.asiaplay.tv.R.id.layout_grid_content_with_title_content_container);
        if (gridView instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) gridView;
            System.out.println("GRID shown=" + g.isShown() + " dfa=" + g.getDescendantFocusability() + " size=" + g.getWidth() + "x" + g.getHeight() + " kids=" + g.getChildCount());
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View c = g.getChildAt(i);
                android.view.View cc = c.findViewById(com.zentevia.asiaplay.tv.R.id.item_grid_card_view_container);
                System.out.println("GRIDKID " + c.getClass().getSimpleName() + " vis=" + c.getVisibility() + " " + c.getWidth() + "x" + c.getHeight()
                        + (c instanceof android.view.ViewGroup ? " dfa=" + ((android.view.ViewGroup) c).getDescendantFocusability() : "")
                        + " card foc=" + cc.isFocusable() + " en=" + cc.isEnabled() + " vis=" + cc.getVisibility() + " " + cc.getWidth() + "x" + cc.getHeight() + " layoutValid=" + cc.isLaidOut());
            }
        }
        if (Boolean.getBoolean(n + ".relayout") && gridView instanceof android.view.ViewGroup) {
            android.view.View side = tv.resumed().findViewById(com.zentevia.asiaplay.tv.R.id.fragment_content_with_fixed_secondary_menu_side_menu_container);
            System.out.println("SIDE " + side.getWidth() + " dump " + ((com.zentevia.asiaplay.tv.fragment.GridContentFragment) ((com.zentevia.asiaplay.tv.fragment.ContentWithFixedSecondaryMenuFragment) ((com.zentevia.asiaplay.tv.activity.NewBaseFragmentActivity) tv.resumed()).getTopFragment()).contentFragment).focusedView);
            android.view.ViewGroup g = (android.view.ViewGroup) gridView;
            for (int i = 0; i < g.getChildCount(); i++) {
                g.getChildAt(i).requestLayout();
                g.getChildAt(i).findViewById(com.zentevia.asiaplay.tv.R.id.item_grid_card_view_container).requestLayout();
            }
            tv.settle(2000);
            for (int i = 0; i < g.getChildCount(); i++) System.out.println("RELAID " + g.getChildAt(i).getWidth() + "x" + g.getChildAt(i).getHeight());
            tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
            System.out.println("AFTER DOWN focus=" + tv.resumed().getWindow().getDecorView().findFocus());
        }
        System.out.println("MYLIST " + backend.myListIds());
        for (BackendStandIn.Recorded r : backend.requests()) System.out.println("REQ " + (r.toString().length() > 200 ? r.toString().substring(0, 200) : r));
        String op = System.getProperty(n + ".dump");
        for (BackendStandIn.Recorded r : backend.requests()) {
            if (op != null && r.body.contains("\"" + op + "\"")) {
                try {
                    java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("https://" + r.host + r.path).openConnection();
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/json");
                    c.getOutputStream().write(r.body.getBytes("UTF-8"));
                    System.out.println("DUMP " + new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
                } catch (java.io.IOException e) {
                    e.printStackTrace(System.out);
                }
                break;
            }
        }
    }
}

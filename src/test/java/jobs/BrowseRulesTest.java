/*
 * Checks what the side menu holds for guests and for members, the person and award grids reached
 * from a title page, and that a title watched on another device appears in My List. Each test
 * launches the set against a reset backend and moves only with D-pad keys, so the presses follow
 * the current layout order. Assertions read the resumed activity's views through shown, the top
 * fragment through top, and grid titles through the helper in MyListToggleTest.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.NewBaseFragmentActivity;
import com.zentevia.asiaplay.tv.fragment.GridContentFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import device.TvSet;
import server.BackendStandIn;

/** The rules the side menu and My List rest on: whose menu shows what, and the person and award grids of a title page. */
@RunWith(RobolectricTestRunner.class)
public class BrowseRulesTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own set.
     */
    private final TvSet tv = new TvSet();
    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
        backend.reset();
    }

    @Test
    public void guestMenuOffersSignUpAndMemberMenuHisLists() {
        tv.launch();
        // Left from the home opens the side menu.
        tv.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(shown(R.id.side_menu_guest_sign_up_btn));
        assertTrue(shown(R.id.side_menu_guest_login_btn));
        assertFalse(shown(R.id.menu_my_list_region));
        assertFalse(shown(R.id.menu_my_account_region));

        // After sign-in and restart, the side menu is built for a member.
        MyAccountScreen.signInAndRestart(tv);
        tv.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(shown(R.id.menu_my_list_region));
        assertTrue(shown(R.id.menu_my_account_region));
        assertTrue(shown(R.id.side_menu_fan_upgrade_btn)); // a member without a plan is offered one
        assertFalse(shown(R.id.side_menu_guest_sign_up_btn));
    }

    @Test
    public void castAndAwardOpenTheirGrids() {
        tv.launch();
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN); // tabs, call to action, New Releases
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // Silent Harbor
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN); // its trailers
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN); // its director first
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(top() instanceof GridContentFragment);
        // The director's grid lists these three titles in this order, and the request below shows
        // it was loaded for that person.
        assertEquals(Arrays.asList("Silent Harbor", "Night Runner", "Crimson Bay"), MyListToggleTest.grid(top().getView()));
        assertTrue(backend.requests().toString().contains("/programs/person/p-budi"));

        // Back returns to the title page with focus where it was, so two downs then reach the
        // award row.
        tv.press(KeyEvent.KEYCODE_BACK);
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN); // genres, then awards
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(top() instanceof GridContentFragment);
        assertEquals(Arrays.asList("Silent Harbor"), MyListToggleTest.grid(top().getView()));
    }

    @Test
    public void aTitleWatchedElsewhereIsInContinueWatchingAndHistory() {
        // With 600 of 5400 seconds watched, the title is started but not finished, which is what
        // places it in progress.
        backend.watchedElsewhere("m-1003", 600, 5400); // Laugh Lines, ten minutes in
        tv.launch();
        MyAccountScreen.signInAndRestart(tv);
        tv.press(KeyEvent.KEYCODE_DPAD_LEFT);
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN); // My List, its first tab
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Arrays.asList("Laugh Lines"), MyListToggleTest.grid(top().getView()));
        // The empty-result view must stay hidden when the grid has items.
        assertFalse(top().getView().findViewById(R.id.layout_empty_result_container).isShown());
        // Three presses down the My List tabs reach history.
        for (int i = 0; i < 3; i++) {
            tv.press(KeyEvent.KEYCODE_DPAD_DOWN); // to history
        }
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Arrays.asList("Laugh Lines"), MyListToggleTest.grid(top().getView()));
    }

    private Fragment top() {
        // Throws a ClassCastException if the resumed activity is not a NewBaseFragmentActivity.
        return ((NewBaseFragmentActivity) tv.resumed()).getTopFragment();
    }

    private boolean shown(int id) {
        // A view that is absent from the current layout counts as not shown, and isShown also
        // needs every ancestor to be visible.
        View v = tv.resumed().findViewById(id);
        return v != null && v.isShown();
    }
}

package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.NewBaseFragmentActivity;
import com.zentevia.asiaplay.tv.fragment.ItemPageFragment;
import com.zentevia.asiaplay.tv.fragment.MyListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import device.TvSet;
import server.BackendStandIn;

/** The member's My List tabs, opened from the home's side menu. */
@RunWith(RobolectricTestRunner.class)
public class MyListTest {
    private final TvSet tv = new TvSet();
    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
        backend.reset();
    }

    @Test
    public void myListTabsShowTheMembersOwnLists() {
        backend.markPaid("m-1002"); // a 48-hour rental of Night Runner
        tv.launch();
        MyAccountScreen.signInAndRestart(tv); // the member signs in, then starts the app again

        tv.press(KeyEvent.KEYCODE_DPAD_LEFT); // the side menu, on Home
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN); // My List
        assertEquals(R.id.menu_my_list_region, focused().getId());
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT); // its tabs
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // continue watching: nothing watched yet
        Fragment top = ((NewBaseFragmentActivity) tv.resumed()).getTopFragment();
        assertTrue(String.valueOf(top), top instanceof MyListFragment);
        assertEquals(Arrays.asList(), MyListToggleTest.grid(top.getView()));
        assertTrue(top.getView().findViewById(R.id.layout_empty_result_container).isShown());

        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // my list: the seed's Silent Harbor
        assertEquals(Arrays.asList("Silent Harbor"), MyListToggleTest.grid(top.getView()));

        tv.press(KeyEvent.KEYCODE_DPAD_LEFT); // the grid took the focus: back to the tabs
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // purchased, with the rental's hours left
        assertEquals(Arrays.asList("Night Runner"), MyListToggleTest.grid(top.getView()));
        TextView rental = top.getView().findViewById(R.id.item_grid_card_view_rental_info);
        assertEquals(String.format(tv.resumed().getString(2131822278), 47), rental.getText().toString());

        tv.press(KeyEvent.KEYCODE_DPAD_LEFT);
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // history: empty
        assertEquals(Arrays.asList(), MyListToggleTest.grid(top.getView()));

        tv.press(KeyEvent.KEYCODE_DPAD_UP);
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // purchased again, its card focused
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // ok opens the title
        top = ((NewBaseFragmentActivity) tv.resumed()).getTopFragment();
        assertTrue(String.valueOf(top), top instanceof ItemPageFragment);
        assertEquals("Night Runner", ((TextView) top.getView().findViewById(R.id.item_page_program_name)).getText().toString());
    }

    @Test
    public void myListMenuCellsLinkUpAndDownToEachOther() {
        tv.launch();
        MyAccountScreen.signInAndRestart(tv);
        tv.press(KeyEvent.KEYCODE_DPAD_LEFT); // the side menu, on Home
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN); // My List
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT); // its first tab
        View first = focused();
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN); // the second tab
        View second = focused();
        assertEquals(second.getId(), first.getNextFocusDownId());
        assertEquals(first.getId(), second.getNextFocusUpId());
    }

    private View focused() {
        return tv.resumed().getWindow().getDecorView().findFocus();
    }
}

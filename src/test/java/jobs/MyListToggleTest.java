/*
 * Tests for the heart on a title page. The signed-in run presses it three times and checks the
 * backend's list ids and the view's KEY_VIEW_STATUS tag after each press, then confirms the My
 * List grid order from the side menu. The guest run checks that the heart sends the user to
 * sign-up and leaves the list alone. grid() reads card titles in child order and is shared with
 * MyListTest.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.NewBaseFragmentActivity;
import com.zentevia.asiaplay.tv.activity.SignUpActivity;
import com.zentevia.asiaplay.tv.fragment.ItemPageFragment;
import com.zentevia.asiaplay.tv.fragment.MyListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import device.TvSet;
import server.BackendStandIn;

/** The heart on a title page adds the title to the member's My List and takes it out again. */
@RunWith(RobolectricTestRunner.class)
public class MyListToggleTest {
    private final TvSet tv = new TvSet();
    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
        backend.reset();
    }

    @Test
    public void heartAddsAndRemovesTheTitle() {
        tv.launch();
        MyAccountScreen.signInAndRestart(tv); // the member signs in, then starts the app again

        // Three DOWNs from the top of home pass the content tabs and the call to action and land
        // on the New Releases row.
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN); // the content tabs
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN); // the call to action
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN); // New Releases: Night Runner
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(top() instanceof ItemPageFragment);
        assertEquals("Night Runner", ((TextView) top().getView().findViewById(R.id.item_page_program_name)).getText().toString());
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT); // from Watch now to the heart
        View heart = top().getView().findViewById(R.id.item_page_program_add_favorite);
        assertTrue(heart.isFocused());
        // The tag must already hold Boolean.FALSE before the first toggle; a missing tag would
        // fail this assertion as null.
        assertEquals(Boolean.FALSE, heart.getTag(R.id.KEY_VIEW_STATUS));

        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // The seed's list holds m-1001, and the add appends m-1002 after it.
        assertEquals(Arrays.asList("m-1001", "m-1002"), backend.myListIds());
        assertEquals(Boolean.TRUE, heart.getTag(R.id.KEY_VIEW_STATUS));
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Arrays.asList("m-1001"), backend.myListIds());
        assertEquals(Boolean.FALSE, heart.getTag(R.id.KEY_VIEW_STATUS));
        // The third press leaves the title in the list, ready for the grid check below.
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Arrays.asList("m-1001", "m-1002"), backend.myListIds());

        tv.press(KeyEvent.KEYCODE_BACK); // home, then My List from the side menu
        tv.press(KeyEvent.KEYCODE_DPAD_LEFT);
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(top() instanceof MyListFragment);
        // The grid shows Night Runner before Silent Harbor even though the backend lists m-1001
        // first.
        assertEquals(Arrays.asList("Night Runner", "Silent Harbor"), grid(top().getView())); // the newest first
    }

    @Test
    public void guestHeartOpensSignUp() {
        // No sign-in happens here, so the heart is pressed as a guest.
        tv.launch();
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // Night Runner
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(String.valueOf(tv.resumed()), tv.resumed() instanceof SignUpActivity);
        // The guest's press posts nothing, so the list keeps only its seed entry.
        assertEquals(Arrays.asList("m-1001"), backend.myListIds());
    }

    private Fragment top() {
        return ((NewBaseFragmentActivity) tv.resumed()).getTopFragment();
    }

    /**
     * Reads the title of each direct child of the grid container in display order; an empty
     * container gives an empty list. Each child must hold an item_grid_card_view_title TextView,
     * or the cast throws.
     */
    static List<String> grid(View page) {
        ViewGroup list = page.findViewById(R.id.layout_grid_content_with_title_content_container);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.item_grid_card_view_title)).getText().toString());
        }
        return titles;
    }
}

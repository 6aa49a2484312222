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
import com.zentevia.asiaplay.tv.fragment.HomePageFragment;
import com.zentevia.asiaplay.tv.fragment.ItemPageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import device.TvSet;
import server.BackendStandIn;

/** The curated home page, browsed with the remote from the start of the app. */
@RunWith(RobolectricTestRunner.class)
public class HomeBrowseTest {
    private final TvSet tv = new TvSet();

    @Before
    public void setUp() {
        BackendStandIn.start().reset();
    }

    @Test
    public void homeRowsShowTheCurationsAndOpenATitle() {
        tv.launch();
        View home = tv.resumed().getWindow().getDecorView();
        // each row holds its curation's programs in the stand-in's order; a guest gets no continue-watching row
        assertEquals(Arrays.asList("Silent Harbor", "Jakarta Love Story", "Night Runner"), row(home, "Hot Picks"));
        assertEquals(Arrays.asList("Night Runner", "Jakarta Love Story", "Silent Harbor", "Crimson Bay"), row(home, "New Releases"));
        assertEquals(Arrays.asList("Laugh Lines", "Jakarta Love Story"), row(home, "Free to Watch"));
        assertEquals(Arrays.asList("Stand-in Live"), row(home, "Live TV"));
        assertEquals(Arrays.asList(), row(home, "Continue Watching"));
        assertEquals("Silent Harbor", focusedCardTitle());

        tv.press(KeyEvent.KEYCODE_DPAD_DOWN); // the content tabs
        assertEquals(R.id.item_cell_home_content_pool_filter_tab_container, focused().getId());
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN); // the guest's call to action
        assertEquals(R.id.layout_call_to_action_button, focused().getId());
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN); // the first row
        assertEquals("Night Runner", focusedCardTitle());
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Jakarta Love Story", focusedCardTitle());

        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        Fragment top = ((NewBaseFragmentActivity) tv.resumed()).getTopFragment();
        assertTrue(String.valueOf(top), top instanceof ItemPageFragment);
        assertEquals("Jakarta Love Story", ((TextView) tv.resumed().findViewById(R.id.item_page_program_name)).getText().toString());

        tv.press(KeyEvent.KEYCODE_BACK);
        assertTrue(((NewBaseFragmentActivity) tv.resumed()).getTopFragment() instanceof HomePageFragment);

        assertEquals(Arrays.asList(), row(home, "Most Popular")); // rows past the fourth fill as they scroll into view
        for (int i = 0; i < 4; i++) { // Free to Watch, Live TV, Don't Miss, Most Popular
            tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals(Arrays.asList("Jakarta Love Story", "Silent Harbor", "Laugh Lines", "Crimson Bay"), row(home, "Most Popular"));
        String screen = tv.screen(); // the focus is on a card of that row, the last
        assertTrue(screen, screen.indexOf("> item_row_card_view_container ") > screen.indexOf("\"Most Popular\""));
    }

    @Test
    public void titlePageButtonKeepsItsFocusShadowAcrossRedraws() {
        tv.launch();
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // the focused hot pick opens its title
        assertTrue(((NewBaseFragmentActivity) tv.resumed()).getTopFragment() instanceof ItemPageFragment);
        View button = focused();
        assertEquals(14, button.getTag(R.id.KEY_FOCUS_TYPE)); // a shadow drawn in an overlay
        button.getViewTreeObserver().dispatchOnPreDraw(); // the screen redraws
        assertEquals(true, button.getTag(R.id.KEY_VIEW_OVERLAY_ADD));
        assertTrue(button.isSelected());
    }

    /** The titles of the cards in the row under the given title, as shown. */
    private static List<String> row(View root, String title) {
        List<String> cards = new ArrayList<>();
        ArrayList<View> titles = new ArrayList<>();
        root.findViewsWithText(titles, title, View.FIND_VIEWS_WITH_TEXT);
        for (View t : titles) {
            if (t.getId() == R.id.layout_home_page_program_row_main_title && t.isShown()) {
                ViewGroup list = ((View) t.getParent()).findViewById(R.id.layout_home_page_program_row_content_container);
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView card = list.getChildAt(i).findViewById(R.id.item_row_card_view_title);
                    if (card == null) {
                        card = list.getChildAt(i).findViewById(R.id.item_row_card_view_title_channel);
                    }
                    if (card != null) {
                        cards.add(card.getText().toString());
                    }
                }
            }
        }
        return cards;
    }

    private View focused() {
        return tv.resumed().getWindow().getDecorView().findFocus();
    }

    private String focusedCardTitle() {
        TextView title = focused().findViewById(R.id.item_row_card_view_title);
        return title.getText().toString();
    }
}

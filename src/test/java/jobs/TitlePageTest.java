/*
 * Opens title pages from the home with remote keys and checks what an ItemPageFragment shows. For
 * a movie that is its name and its two recommendation rows; for a series, the season indicator,
 * the episode list and a season selector that swaps the episodes. page() asserts that the top
 * fragment is an ItemPageFragment. text() and texts() first assert that their views are shown, so
 * a hidden view fails the test instead of returning stale text.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.NewBaseFragmentActivity;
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

/** A title's page, for a movie and for a series with its season selector and episodes. */
@RunWith(RobolectricTestRunner.class)
public class TitlePageTest {
    private final TvSet tv = new TvSet();

    @Before
    public void setUp() {
        // The backend is reset so that the seeded titles, seasons and episodes are the ones these
        // lists expect.
        BackendStandIn.start().reset();
    }

    @Test
    public void homeCardOpensTheTitlePageAndASeriesShowsItsSeasonsAndEpisodes() {
        tv.launch();
        // The home opens with focus on the first card of Hot Picks, so OK opens that movie.
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // Hot Picks: Silent Harbor, a movie
        ItemPageFragment movie = page();
        // program is the fragment's loaded title, and its id shows which title the card opened.
        assertEquals("m-1001", movie.program.id);
        assertEquals("Silent Harbor", text(movie.getView(), R.id.item_page_program_name));
        // the recommendation rows: by genre, and by cast and crew
        assertEquals(Arrays.asList("Jakarta Love Story"),
                texts(movie.getView(), R.id.item_page_program_recommendation_genre_list, R.id.item_row_card_view_title));
        assertEquals(Arrays.asList("Laugh Lines", "Crimson Bay", "Jakarta Love Story"),
                texts(movie.getView(), R.id.item_page_program_recommendation_cast_and_crew_list, R.id.item_row_card_view_title));
        assertFalse(tv.screen(), tv.screen().contains("live_label")); // no live label on a movie's page or its cards

        tv.press(KeyEvent.KEYCODE_BACK);
        // BACK returns to the home with focus on the first card, so one RIGHT reaches the second
        // card.
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // Jakarta Love Story, a series, seen by a guest
        View series = page().getView();
        assertEquals("Jakarta Love Story", text(series, R.id.item_page_program_name));
        assertEquals("Jakarta Love Story Season 1", text(series, R.id.item_page_program_series_season_option_indicator));
        assertEquals(Arrays.asList("Episode 1: Arrival", "Episode 2: The Market", "Episode 3: Rain"),
                texts(series, R.id.item_page_program_episode_list, R.id.item_row_card_view_title));
        assertEquals(Arrays.asList("Silent Harbor"),
                texts(series, R.id.item_page_program_recommendation_genre_list, R.id.item_row_card_view_title));

        tv.press(KeyEvent.KEYCODE_DPAD_UP); // from Watch now to the description
        tv.press(KeyEvent.KEYCODE_DPAD_UP); // the season option
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // opens the season selector page
        assertEquals(Arrays.asList("Jakarta Love Story Season 1", "Jakarta Love Story Season 2"),
                texts(series, R.id.item_page_program_season_expansive_selector_page_selector, R.id.item_cell_season_row_view_name));
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // Season 2
        // After a season is picked the selector page's container is GONE, and the same fragment
        // view is read again, since the page is not replaced.
        assertEquals(View.GONE, series.findViewById(R.id.item_page_program_season_expansive_selector_page_container).getVisibility());
        assertEquals("Jakarta Love Story Season 2", text(series, R.id.item_page_program_series_season_option_indicator));
        // The season 2 episodes replace season 1's in the same list.
        assertEquals(Arrays.asList("Episode 1: Return", "Episode 2: Promises"),
                texts(series, R.id.item_page_program_episode_list, R.id.item_row_card_view_title));
    }

    private ItemPageFragment page() {
        Fragment top = ((NewBaseFragmentActivity) tv.resumed()).getTopFragment();
        // String.valueOf shows which fragment was on top when the assertion fails, and prints
        // "null" if there was none.
        assertTrue(String.valueOf(top), top instanceof ItemPageFragment);
        return (ItemPageFragment) top;
    }

    private static String text(View page, int id) {
        View v = page.findViewById(id);
        // isShown is true only when the view and all its ancestors are visible and attached to a
        // window.
        assertTrue(v.isShown());
        return ((TextView) v).getText().toString();
    }

    /** The texts of the given view in each row the shown list holds. */
    private static List<String> texts(View page, int listId, int textId) {
        // Only rows present as child views are read, in child order, each taking its text from the
        // view of textId.
        ViewGroup list = page.findViewById(listId);
        assertTrue(list.isShown());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }
}

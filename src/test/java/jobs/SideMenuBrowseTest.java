/*
 * Drives the app with remote key presses under Robolectric to check two things: browsing genres
 * and sub-genres from the side menu, and opening a home row's "see all" grid and a title from it.
 * It also checks that genres are read back from storage once the in-memory lists are cleared. Each
 * test resets the backend, launches through TvSet and asserts on the resumed activity's top
 * fragment or on the view holding focus. The helpers top, focused and text all read from
 * tv.resumed(), so they hold only after launch and reflect the screen left by the last key press.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentevia.asiaplay.cloud.models.GenericGenreModel;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.NewBaseFragmentActivity;
import com.zentevia.asiaplay.tv.fragment.HomePageFragment;
import com.zentevia.asiaplay.tv.fragment.ItemPageFragment;
import com.zentevia.asiaplay.tv.fragment.SeeAllFragment;
import com.zentevia.asiaplay.tv.fragment.SubGenreFragment;
import com.zentevia.asiaplay.tv.utils.GenreContentHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import device.TvSet;
import server.BackendStandIn;

/** The side menu's genres with their sub-genres, and a home row's "see all", browsed with the remote. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuBrowseTest {
    /**
     * JUnit makes a new test instance per test method, so each test drives a fresh TvSet.
     */
    private final TvSet tv = new TvSet();

    @Before
    public void setUp() {
        // The backend is reset before every test so that data seeded or changed by an earlier test
        // cannot shift the menus, rows or grids counted here.
        BackendStandIn.start().reset();
    }

    @Test
    public void genresAndSeeAllShowTheirPrograms() {
        tv.launch();
        tv.press(KeyEvent.KEYCODE_DPAD_LEFT); // the side menu opens on Home
        // This confirms LEFT landed in the side menu; the DOWN presses after it count menu entries
        // from Home, so a different starting point would land on the wrong genre.
        assertEquals(R.id.menu_home_region, focused().getId());
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN); // the genres: Drama, then Action
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Action", ((TextView) focused().findViewById(R.id.str_genre)).getText().toString());
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT); // its sub-genres: all of Action, Thriller, Martial Arts
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Thriller", ((TextView) focused().findViewById(R.id.str_genre)).getText().toString());
        // OK on a sub-genre opens a SubGenreFragment whose main title is the parent genre and
        // whose subtitle is the chosen sub-genre.
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(top() instanceof SubGenreFragment);
        assertEquals("Action", text(R.id.layout_grid_content_with_title_main_title));
        assertEquals("Thriller", text(R.id.layout_grid_content_with_title_sub_title));
        // MyListToggleTest.grid returns the card titles of the given view in order; only Night
        // Runner falls under Thriller in the seeded data.
        assertEquals(Arrays.asList("Night Runner"), MyListToggleTest.grid(top().getView()));
        tv.press(KeyEvent.KEYCODE_DPAD_UP); // from the grid's first card up to the whole genre
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // The whole-genre grid holds both Action titles, with Night Runner first.
        assertEquals(Arrays.asList("Night Runner", "Crimson Bay"), MyListToggleTest.grid(top().getView()));

        tv.press(KeyEvent.KEYCODE_BACK); // from the grid to the sub-genres, then home
        tv.press(KeyEvent.KEYCODE_BACK);
        assertTrue(top() instanceof HomePageFragment);
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN); // tabs, call to action, then New Releases
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        // Focus starts on the row's first card: presses one to three step onto cards two to four,
        // and the fourth reaches the see-all tile, so a row with a different card count needs a
        // different count here.
        for (int i = 0; i < 4; i++) {
            tv.press(KeyEvent.KEYCODE_DPAD_RIGHT); // past its four cards to "see all"
        }
        assertEquals(R.id.item_see_all_view_container, focused().getId());
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(top() instanceof SeeAllFragment);
        assertEquals("New Releases", text(R.id.layout_grid_content_with_title_main_title));
        assertEquals(Arrays.asList("Night Runner", "Jakarta Love Story", "Silent Harbor", "Crimson Bay"),
                MyListToggleTest.grid(top().getView()));
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // ok on the focused first card opens the title
        // OK on the first grid card replaces the SeeAllFragment with that title's
        // ItemPageFragment.
        assertTrue(top() instanceof ItemPageFragment);
        assertEquals("Night Runner", text(R.id.item_page_program_name));
    }

    @Test
    public void genresStoredByAnEarlierRunAreReadBack() {
        tv.launch(); // the genres and sub-genres are fetched and stored
        GenreContentHelper.mainGenreList = null; // the app restarts: only the stored copy is left
        GenreContentHelper.subGenreMap = null;
        // With both statics null, getMainGenres can answer only from what launch stored; index 1
        // is Action because Drama comes first, as in the menu.
        List<GenericGenreModel> mainGenres = GenreContentHelper.getMainGenres();
        assertEquals("Action", mainGenres.get(1).title);
        // getSubGenre looks up by the main genre's id; its children start at Thriller, so the
        // menu's "all of Action" row is not one of the stored children.
        GenericGenreModel action = GenreContentHelper.getSubGenre(mainGenres.get(1).id);
        assertEquals("Thriller", action.children.get(0).title);
    }

    /**
     * The cast throws a ClassCastException if the resumed activity is not a
     * NewBaseFragmentActivity, which makes a wrong screen fail the test at once.
     */
    private Fragment top() {
        return ((NewBaseFragmentActivity) tv.resumed()).getTopFragment();
    }

    private View focused() {
        // findFocus on the decor view searches the whole window, so it also finds focus inside the
        // side menu; it returns null when no view holds focus.
        return tv.resumed().getWindow().getDecorView().findFocus();
    }

    private String text(int id) {
        // The id is looked up only inside the top fragment's view, so a same-id view in another
        // fragment is never read.
        return ((TextView) top().getView().findViewById(id)).getText().toString();
    }
}

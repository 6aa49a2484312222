/*
 * Checks the app's launcher search path by querying its suggestion ContentProvider as the launcher
 * does, then replaying the intent a chosen suggestion produces. The first test reads the title, id
 * and extra of the single matching row and relaunches the app with an ACTION_VIEW on the
 * suggestion URI, expecting the item page for that title. The second test sends two queries back
 * to back and expects each to return its own first suggestion. firstSuggestion() wraps one query
 * and returns the first row's text; both tests launch the app first so the provider answers from a
 * running app.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.zentevia.asiaplay.tv.activity.MainFrameActivity;
import com.zentevia.asiaplay.tv.activity.NewBaseFragmentActivity;
import com.zentevia.asiaplay.tv.fragment.ItemPageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.TvSet;
import server.BackendStandIn;

/** The launcher's global search asks the app's suggestion provider; a pick re-enters the app on the title. */
@RunWith(RobolectricTestRunner.class)
public class LauncherSearchTest {
    private final TvSet tv = new TvSet();

    @Before
    public void setUp() {
        BackendStandIn.start().reset();
    }

    @Test
    public void launcherSuggestionsComeFromTheSearchAndAPickOpensTheTitle() {
        tv.launch(); // the running app, as when the launcher asks it
        // The query text goes in both the URI path and the selection argument, with a limit of ten
        // rows.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.zentevia.asiaplay.tv.search/search_suggest_query/night?limit=10"),
                null, " ?", new String[] {"night"}, null);

        assertNotNull(c);
        assertEquals(1, c.getCount()); // only "Night Runner" of the seed holds "night"
        c.moveToFirst();
        assertEquals("Night Runner", c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        // The row's intent data id becomes the last path segment of the pick URI; Uri.encode keeps
        // ids with reserved characters intact.
        String id = c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID));
        assertEquals("m-1002", id);
        // Read before closing the cursor and passed back through SearchManager.EXTRA_DATA_KEY, as
        // the pick intent carries it.
        String extra = c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA));
        c.close();

        // the pick, as SearchManager builds it from searchable.xml's searchSuggestIntentAction/Data and the row
        tv.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("content://com.zentevia.asiaplay.tv.search/video_search_suggestions/" + Uri.encode(id)))
                .putExtra(SearchManager.EXTRA_DATA_KEY, extra));
        Activity frame = tv.resumed();
        assertTrue(String.valueOf(frame), frame instanceof MainFrameActivity);
        assertTrue(((NewBaseFragmentActivity) frame).getTopFragment() instanceof ItemPageFragment);
        assertTrue(tv.screen().contains("\"Night Runner\""));
    }

    @Test
    public void aQuerySoonAfterAnotherGetsItsOwnSuggestions() {
        tv.launch();
        assertEquals("Night Runner", firstSuggestion("night"));
        // A different first title for harbor proves the second query is not answered with the
        // results of the night query sent just before it.
        assertEquals("Silent Harbor", firstSuggestion("harbor")); // typed on within 2 s
    }

    private static String firstSuggestion(String text) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.zentevia.asiaplay.tv.search/search_suggest_query/" + text + "?limit=10"),
                null, " ?", new String[] {text}, null);
        assertNotNull(c);
        // The result of moveToFirst is not checked; with no rows getString throws, which fails the
        // test.
        c.moveToFirst();
        String title = c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1));
        c.close();
        return title;
    }
}

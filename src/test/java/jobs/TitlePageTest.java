package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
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

/** J6: a title's page, for a movie and for a series with its seasons and episodes. */
@RunWith(RobolectricTestRunner.class)
public class TitlePageTest {
    private final TvSet tv = new TvSet();

    @Before
    public void setUp() {
        BackendStandIn.start().reset();
    }

    @Test
    public void homeCardOpensTheTitlePageAndASeriesShowsItsEpisodes() {
        tv.launch();
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // Hot Picks: Silent Harbor, a movie
        ItemPageFragment movie = page();
        assertEquals("m-1001", movie.program.id);
        assertEquals("Silent Harbor", name(movie));

        tv.press(KeyEvent.KEYCODE_BACK);
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // Jakarta Love Story, a series
        ItemPageFragment series = page();
        assertEquals("s-2001", series.program.id);
        assertEquals("Jakarta Love Story", name(series));
        assertEquals("ss-2001-1", series.program.selectedChild.id);
        List<String> episodes = new ArrayList<>();
        for (GenericProgramModel e : series.program.selectedChild.children) {
            episodes.add(e.id);
        }
        assertEquals(Arrays.asList("e-2001-1-1", "e-2001-1-2", "e-2001-1-3"), episodes);
    }

    private ItemPageFragment page() {
        Fragment top = ((NewBaseFragmentActivity) tv.resumed()).getTopFragment();
        assertTrue(String.valueOf(top), top instanceof ItemPageFragment);
        return (ItemPageFragment) top;
    }

    private static String name(ItemPageFragment f) {
        return ((TextView) f.getView().findViewById(R.id.item_page_program_name)).getText().toString();
    }
}

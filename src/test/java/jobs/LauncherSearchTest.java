package jobs;

import android.app.SearchManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.zentevia.asiaplay.tv.api.APIServiceManager;

import device.TvSet;
import server.BackendStandIn;

/** J11: the launcher's global search asks the app's suggestion provider. */
@RunWith(RobolectricTestRunner.class)
public class LauncherSearchTest {

    @Before
    public void setUp() {
        ShadowLog.stream = System.out;
        BackendStandIn.start().reset();
    }

    @Test
    public void explore() {
        APIServiceManager.init(RuntimeEnvironment.getApplication());
        Uri uri = Uri.parse("content://com.zentevia.asiaplay.tv.search/search_suggest_query/night?limit=10");
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, " ?", new String[]{"night"}, null);
        System.out.println("CURSOR " + (c == null ? null : DatabaseUtils.dumpCursorToString(c)));
        for (BackendStandIn.Recorded r : BackendStandIn.start().requests()) System.out.println("REQ " + r.method + " " + r.host + r.path + " " + r.query + " " + (r.body.contains("operationName") ? r.body.substring(0, 60) : r.body));
    }
}

package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.room.Room;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.DispatcherActivity;
import com.zentevia.asiaplay.tv.activity.MainFrameActivity;
import com.zentevia.asiaplay.tv.activity.NetworkAlertActivity;
import com.zentevia.asiaplay.tv.activity.NewBaseFragmentActivity;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTrackable;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.dialog.UpgradeRemindDialog;
import com.zentevia.asiaplay.tv.fragment.HomePageFragment;
import com.zentevia.asiaplay.tv.fragment.ItemPageFragment;
import com.zentevia.asiaplay.tv.room.database.CPDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import device.TvSet;
import server.BackendStandIn;

/** Start-up as a guest to the home (with its analytics on the way), entries from outside, the update offer and download, no network. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own set.
     */
    private final TvSet tv = new TvSet();
    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
        backend.reset();
    }

    @Test
    public void launcherStartGoesToTheHomeAsGuest() {
        List<String> tracked = new CopyOnWriteArrayList<>();
        // Each call to an AnalyticsTrackable method records the method name and its second
        // argument, so a call with arguments (x, "HomePage") to trackPage records "trackPage
        // HomePage"; a call with fewer than two arguments records the name and a trailing space.
        AnalyticsTrackable recorder = (AnalyticsTrackable) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AnalyticsTrackable.class}, (proxy, method, args) -> {
                    // Object's methods are answered here, not recorded: equals by identity and a
                    // constant hashCode let a hash set add and remove the proxy, whereas returning
                    // null for hashCode's int result would throw.
                    if (method.getDeclaringClass() == Object.class) { // kept in a HashSet
                        return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 1 : "recorder";
                    }
                    tracked.add(method.getName() + " " + (args != null && args.length > 1 ? args[1] : ""));
                    return null;
                });
        // The recorder is added inside the try's reach and removed in finally, so later tests
        // never feed it even when an assertion fails.
        AnalyticsTracker.getInstance().addTrackable(recorder);
        try {
            Activity home = tv.launch();

            assertTrue(home instanceof MainFrameActivity);
            assertTrue(topFragment(home) instanceof HomePageFragment);
            String screen = tv.screen();
            assertTrue(screen, screen.contains("\"Hot Picks\"") && screen.contains("\"Silent Harbor\"") && screen.contains("\"New Releases\""));
            List<String> asked = paths();
            // Each listed request must appear at least once, in any order; the token line matches
            // only when the recorded body is exactly that grant.
            for (String step : new String[] {"GET /stb/device_config.json", "GET /geo", "GET /stb/upgrade.json",
                    "GET /configs/configurations", "POST /oauth/token grant_type=client_credentials", "POST /program/v3/graphql"}) {
                assertTrue(step + " in " + asked, asked.contains(step));
            }
            assertTrue(tracked.toString(), tracked.contains("trackPage HomePage"));
        } finally {
            AnalyticsTracker.getInstance().trackables.remove(recorder);
        }
    }

    @Test
    public void deepLinkOpensItsTitle() {
        Activity frame = tv.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.streamview.example/video-m-1002")));
        assertTrue(frame instanceof MainFrameActivity);
        assertTrue(topFragment(frame) instanceof ItemPageFragment);
        assertTrue(tv.screen().contains("\"Night Runner\""));
    }

    @Test
    public void newerVersionIsOfferedAndTheStartGoesOnWhenDeclined() {
        backend.setUpgrade(284, 1);

        Activity dispatcher = tv.launch();

        assertTrue(dispatcher instanceof DispatcherActivity);
        assertNotNull(findUpgradeDialog(dispatcher));
        // While the offer is open, start-up stops short of the client-credentials token.
        assertFalse(paths().contains("POST /oauth/token grant_type=client_credentials"));
        // Back declines the offer, and start-up carries on to the home.
        tv.press(KeyEvent.KEYCODE_BACK);
        assertTrue(tv.resumed() instanceof MainFrameActivity);
    }

    @Test
    public void updateNowDownloadsThePackageAndHandsItToTheInstaller() throws IOException {
        backend.setUpgrade(284, 1);
        tv.launch();

        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // update now: the package comes down, then goes to the installer
        assertTrue(paths().contains("GET /stb/asiaplay-284.apk"));
        Intent installer = tv.unanswered.get(0);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("apk"), installer.getData().getLastPathSegment());
        assertEquals("stand-in package v284", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.US_ASCII));
        assertNull(tv.resumed()); // the app closes for the installer
    }

    @Test
    public void updateWhoseDownloadFailsShowsTheErrorAndInstallsNothing() {
        backend.setUpgrade(284, 1);
        tv.launch();
        // The network drops only after launch, so the offer is already on screen and only the
        // package fetch fails.
        backend.setNetworkUp(false); // the set loses its network: the package can't be fetched

        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // update now: the download fails, the app says so
        assertTrue(tv.screen(), tv.screen().contains("\"2131822421\""));
        assertTrue(tv.unanswered.isEmpty()); // no installer is asked to open a package that never came
    }

    @Test
    public void updateWithoutStorageShowsTheDownloadError() {
        backend.setUpgrade(284, 1);
        tv.launch();
        // Storage is unmounted after the offer shows, so the download cannot start at all.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED); // the set's storage is gone

        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // update now: the download can't start, the app says why
        assertTrue(tv.screen(), tv.screen().contains("\"2131822414\""));
        // No request for the package was made, which shows the storage check happens before any
        // fetch.
        assertFalse(paths().contains("GET /stb/asiaplay-284.apk"));
    }

    /** The update's download progress shows in the loading dialog from its first report on. */
    @Test
    public void downloadProgressShowsFromItsFirstReport() {
        backend.setUpgrade(284, 1);
        Activity dispatcher = tv.launch();

        // A progress broadcast of 40 must show up as the dialog wording followed by 40.
        dispatcher.sendBroadcast(new Intent("com.zentevia.asiaplay.tv.tool.upgradetool.notify.process").putExtra("process", 40));
        tv.settle(2000);
        assertTrue(tv.screen(), tv.screen().contains("pcman_dialog_wording AppCompatTextView \"2131822422 40\""));
    }

    @Test
    public void withoutNetworkTheAlertShows() {
        backend.setNetworkUp(false);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        tv.launch();

        assertTrue(tv.resumed() instanceof NetworkAlertActivity);
        assertTrue(backend.requests().isEmpty());

        // Uptime is read around the click alone; a retry that blocked for a second or more would
        // fail the bound checked below.
        long before = SystemClock.uptimeMillis(); // retry while it is still down answers at once (the click alone)
        tv.resumed().findViewById(R.id.network_alert_retry_button).performClick();
        long waited = SystemClock.uptimeMillis() - before;
        tv.settle(10000);
        assertTrue(tv.resumed() instanceof NetworkAlertActivity);
        assertTrue("the retry held the screen for " + waited + " ms", waited < 1000);

        backend.setNetworkUp(true); // retry once the network is back: the start-up runs again to the home
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(tv.resumed() instanceof MainFrameActivity);
    }

    /**
     * Builds strings such as "GET /geo"; only /oauth/token gets its body appended, giving "POST
     * /oauth/token grant_type=client_credentials", so token requests with other grants stay
     * distinct.
     */
    private List<String> paths() {
        List<String> paths = new CopyOnWriteArrayList<>();
        for (BackendStandIn.Recorded r : backend.requests()) {
            paths.add(r.method + " " + r.path + (r.path.equals("/oauth/token") ? " " + r.body : ""));
        }
        return paths;
    }

    /**
     * Assumes the activity extends NewBaseFragmentActivity; any other activity would throw
     * ClassCastException.
     */
    private static Fragment topFragment(Activity activity) {
        return ((NewBaseFragmentActivity) activity).getTopFragment();
    }

    private static UpgradeRemindDialog findUpgradeDialog(Activity activity) {
        // Returns the first UpgradeRemindDialog whose dialog is showing, else null; a fragment
        // that is added but not yet showing does not count.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof UpgradeRemindDialog && ((UpgradeRemindDialog) f).getDialog() != null
                    && ((UpgradeRemindDialog) f).getDialog().isShowing()) {
                return (UpgradeRemindDialog) f;
            }
        }
        return null;
    }

    /** Once 284 is installed, the update check's offer of 284 is no update: the start goes on to the home. */
    @Test
    public void theInstalledVersionIsNotOfferedAgain() {
        backend.setUpgrade(284, 1);
        Context app = RuntimeEnvironment.getApplication();
        // Setting the installed versionCode to 284 makes it equal to the offered version, so the
        // check finds nothing newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 284;

        assertTrue(tv.launch() instanceof MainFrameActivity);
    }

    /** A new install's database file is emptied without error. */
    @Test
    public void aNewDatabaseFileIsCleared() {
        // Room throws on database access from the main thread unless this is allowed, and the test
        // itself runs on the main thread.
        CPDatabase database = Room.databaseBuilder(RuntimeEnvironment.getApplication(), CPDatabase.class, "new.db")
                .allowMainThreadQueries().build();
        database.clearAllTables();
        database.close();
    }
}

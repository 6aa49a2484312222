/*
 * Fills the member's device limit with the backend's seeded device plus two registered here, then
 * signs in so that this set's own registration is refused. Starting playback then brings up the
 * device list. The tests follow that list through logging a device out, cancelling, and a failed
 * token check, and they assert on both the screen dump and the backend's device list. THIS_SET is
 * the unique id this set must register with once a place is free.
 */
package jobs;

import static jobs.MyAccountScreen.BACK;
import static jobs.MyAccountScreen.DOWN;
import static jobs.MyAccountScreen.LEFT;
import static jobs.MyAccountScreen.OK;
import static jobs.MyAccountScreen.RIGHT;
import static jobs.MyAccountScreen.press;
import static jobs.MyAccountScreen.requested;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zentevia.asiaplay.tv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import device.TvSet;
import server.BackendStandIn;

/** At the member's device limit, playing shows the device list; logging one out makes room for this set. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagementTest {
    private static final String THIS_SET = "5e7b0c2a91d4f366";
    private BackendStandIn backend;
    private final TvSet tv = new TvSet();

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
        backend.reset();
        // Registered before launch, so the limit is already full when the set signs in.
        backend.registerOtherDevice("Phone", "Pixel 7"); // with the seed's living-room TV: the limit of 3
        backend.registerOtherDevice("Tablet", "Tab S8");
        tv.launch();
        MyAccountScreen.signInAndRestart(tv); // this set's registration is refused: the limit is reached
    }

    /** From the home's Free to Watch row, the series' page plays its free first episode, past the rating notice. */
    private void play() {
        // Each press moves one row down the home before the title is opened.
        press(tv, DOWN, DOWN, DOWN, DOWN, RIGHT, OK); // hot picks -> tabs -> call to action -> New Releases -> Free to Watch
        press(tv, OK); // watch now
        // Waits for the rating notice, which appears only after the page has loaded.
        MyAccountScreen.waitFor(tv, "popup_dialog_message"); // the rating notice: go on
        press(tv, OK);
    }

    @Test
    public void deviceListLogsOneOutAndThisSetTakesItsPlace() {
        play();
        String list = tv.screen();
        assertTrue(list, list.contains("item_device_management_name AppCompatTextView \"Living room TV\""));
        assertTrue(list, list.contains("\"Phone\""));
        assertTrue(list, list.contains("\"Tablet\""));
        // No play-token request is made: the device check comes first and stops playback.
        assertFalse(requested(backend, "/me/playToken")); // the device check stops playing before the play token

        press(tv, OK); // log out the first: the token is checked, then the confirmation
        // The confirmation shows the chosen device's model, which shows the first row was the one
        // picked.
        assertTrue(tv.screen(), tv.screen().contains("BRAVIA 4K"));
        press(tv, RIGHT, OK); // "log out"
        // The backend now holds two devices instead of three; the ids form the failure message.
        assertEquals(uniqueIds().toString(), 2, backend.deviceList().size());
        assertTrue(!tv.screen().contains("\"Living room TV\""));
        assertTrue(tv.screen().contains("popup_device_dialog_under_bar_container")); // back may close it now

        // Once a device is gone, back closes the dialog and this set takes the free place.
        press(tv, BACK); // now the dialog may close; this set registers in the free place
        assertTrue(uniqueIds().toString(), uniqueIds().contains(THIS_SET));
        assertTrue(!tv.screen().contains("item_device_management_name"));
    }

    @Test
    public void listStaysUntilOneIsLoggedOutCancelKeepsTheDeviceAndAStaleTokenEndsTheSession() {
        play();
        // Back does nothing while the list is still full.
        press(tv, BACK); // nothing logged out yet: back is swallowed
        assertTrue(tv.screen().contains("\"Living room TV\""));

        // Left then OK picks cancel in the confirmation, so nothing is removed.
        press(tv, OK, LEFT, OK); // log out, then "cancel"
        assertEquals(3, backend.deviceList().size());
        assertTrue(tv.screen().contains("\"Living room TV\""));

        // With tokens expired, the check before log-out fails and the notice that ends the app
        // appears instead.
        backend.expireAccessTokens(); // the token check fails: the notice that ends the app
        press(tv, OK);
        String notice = tv.resumed().getString(R.string.program_alert_not_signin_wrong_token);
        assertTrue(tv.screen(), tv.screen().contains("popup_dialog_message AppCompatTextView \"" + notice));
        assertEquals(3, backend.deviceList().size());
        press(tv, OK);
        // After OK, either no activity is resumed or the last one is finishing.
        assertTrue(tv.resumed() == null || tv.resumed().isFinishing());
    }

    private List<String> uniqueIds() {
        // Collects the uniqueId of each device the backend holds, in the backend's order.
        List<String> ids = new ArrayList<>();
        for (JsonObject d : backend.deviceList()) {
            ids.add(d.get("uniqueId").getAsString());
        }
        return ids;
    }
}

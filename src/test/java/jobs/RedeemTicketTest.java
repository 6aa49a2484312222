/*
 * Checks the ticket route of watch-now. Every test starts signed in on a reset backend with the
 * DRM shadow installed, opens a title page from a link, and follows the redeem dialog by key
 * presses. The first test reads the profile's ticket count before and after redeeming and expects
 * the redeem post and the media info request. The second switches to another partner box's device
 * config and expects a wrong promotion code to be refused before any order is initiated.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Collections;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.PlayerActivity;
import com.zentevia.asiaplay.tv.device.DeviceRecognizer;
import com.zentevia.asiaplay.tv.utils.IndiHomeHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import device.TvSet;
import device.WidevineStandIn;
import server.BackendStandIn;

/** A title the member's Hot Pick ticket covers is offered for redeeming; redeeming spends the ticket and plays it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidevineStandIn.class)
public class RedeemTicketTest {
    private BackendStandIn backend;
    private TvSet tv;

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
        backend.reset();
        WidevineStandIn.install();
        tv = new TvSet();
        tv.launch();
        MyAccountScreen.signInAndRestart(tv);
    }

    /** The ticket line of My account's profile, opened from the home by the side menu. */
    private String ticketsLine() {
        MyAccountScreen.openByKeys(tv, 0);
        // Reads the text straight from the view; the tests check only its ending, the count after
        // "x ".
        return ((TextView) tv.resumed().findViewById(R.id.fragment_myaccount_profile_tickets)).getText().toString();
    }

    /** Opens the title page from a link to it (the host hands the app the link's intent). */
    private void openTitle(String programId) {
        tv.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.streamview.example/video-" + programId)));
    }

    @Test
    public void hotPickTicketRedeemsAndThePlayerOpens() {
        // The seeded member starts with one ticket.
        assertTrue(ticketsLine().endsWith("x 1"));
        tv.press(KeyEvent.KEYCODE_BACK);

        openTitle("m-1004");
        assertTrue(tv.screen().contains("REDEEMABLE m-1004"));
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // watch now
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // the rating notice: go on
        assertTrue(tv.screen().contains("THAUX 006 07: 0")); // RedeemTicketDialog: none left after this one
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // redeem
        tv.waitSeconds(3);
        assertEquals(PlayerActivity.class, tv.resumed().getClass());
        assertEquals(1, backend.posted("/payment/redeem/m-1004").size());
        assertTrue(backend.requests().toString().contains("/video/v3/mediaInfo/v-m-1004"));

        // Two backs take the app back out of the player and the title page before My Account is
        // opened again.
        tv.press(KeyEvent.KEYCODE_BACK);
        tv.press(KeyEvent.KEYCODE_BACK);
        assertTrue(ticketsLine().endsWith("x 0"));
    }

    @Test
    public void wrongPromoCodeShowsItsErrorAndMakesNoOrder() {
        backend.setDeviceConfig("indihome", Collections.singletonList("guestAllowed"), null);
        // Clears the cached device config and the helper's config, so the relaunch reads the new
        // setting rather than the one loaded when setUp launched.
        DeviceRecognizer.deviceConfig = null;
        IndiHomeHelper.resetConfig();
        tv.launch();
        tv.settle(5000);
        openTitle("m-1004");
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // watch now
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // the rating notice: go on
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // RedeemTicketDialog: pay by single rental
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // the plan card
        assertTrue(tv.screen(), tv.screen().contains("\"IndiHome billing\""));
        ((EditText) tv.resumed().findViewById(R.id.payment_method_promotion_code_input)).setText("WRONG1");
        tv.resumed().findViewById(R.id.payment_method_promotion_code_apply_button).performClick();
        tv.waitSeconds(3);
        assertTrue(tv.screen(), tv.screen().contains("Payment alert error-150002"));
        // No order was initiated: the code was refused before the order step.
        assertEquals(0, backend.posted("/partners/indihome/initOrder").size());
    }
}

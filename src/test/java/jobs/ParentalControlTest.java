/*
 * Drives the parental-control screens with remote key presses, then checks the backend's stored
 * PIN, its recorded requests and the screen dump. setUp resets the backend before every test, so
 * no PIN is set and nothing is recorded yet. Each key sequence relies on focus being where the
 * previous press left it, so the order of presses matters. The second and third tests set the PIN
 * directly through ParentalControlHelper and let it settle instead of filling in the form.
 */
package jobs;

import static jobs.MyAccountScreen.OK;
import static jobs.MyAccountScreen.RIGHT;
import static jobs.MyAccountScreen.UP;
import static jobs.MyAccountScreen.press;
import static jobs.MyAccountScreen.requested;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.zentevia.asiaplay.tv.utils.ParentalControlHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import device.TvSet;
import device.WidevineStandIn;
import server.BackendStandIn;

/** The PIN is set, changed through the code texted to the member and turned off; wrong input is refused; rated titles ask for it. */
@RunWith(RobolectricTestRunner.class)
public class ParentalControlTest {
    /**
     * Pressed after each typed entry and before the OK that submits it.
     */
    private static final int ENTER = KeyEvent.KEYCODE_ENTER;
    /**
     * lastSmsCode is looked up by this number, so it must match the member the backend seeds.
     */
    private static final String PHONE = "081234567890"; // the seeded member's
    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
        // Runs before every test so that a PIN, orders or recorded requests from an earlier test
        // never carry over.
        backend.reset();
    }

    @Test
    public void setChangeWithOtpAndTurnOff() {
        TvSet tv = MyAccountScreen.home();
        MyAccountScreen.openByKeys(tv, 3); // side menu: My Account, parental control
        press(tv, RIGHT, OK); // the switch: no PIN yet, so the new-PIN form
        tv.type("1234");
        press(tv, ENTER, OK, OK);
        assertEquals("1234", backend.parentalPin());
        assertTrue(tv.screen(), tv.screen().contains("fragment_myaccount_parental_control_content_switch_on"));

        press(tv, UP, OK, UP, OK); // reset, forgot: a code is texted to the member's phone
        tv.type(backend.lastSmsCode(PHONE));
        press(tv, ENTER, OK);
        tv.type("5678");
        press(tv, ENTER, OK, OK);
        // Exactly one validation post: the texted code was checked once before the new PIN form
        // opened.
        assertEquals(1, backend.posted("/parentalControl/otp/validation").size());
        assertEquals("5678", backend.parentalPin());

        press(tv, OK); // the switch asks for the PIN before turning off
        tv.type("5678");
        press(tv, ENTER);
        // Gives the PIN check a second to answer before the OK that closes the dialog.
        tv.waitSeconds(1);
        press(tv, OK);
        assertTrue(tv.screen(), tv.screen().contains("fragment_myaccount_parental_control_content_switch_off"));
        // posted matches by substring, so this collects every parental-control request; the last
        // one must be the turn-off, carrying parentalSet 0.
        List<String> puts = backend.posted("parentalControl");
        assertTrue(puts.get(puts.size() - 1), puts.get(puts.size() - 1).contains("\"parentalSet\":0"));
    }

    @Test
    public void wrongOldPinAndEmptyOrWrongCodeAreRefused() {
        TvSet tv = MyAccountScreen.home();
        // Sets the PIN without the form; settle lets that request finish before the screen is
        // opened.
        ParentalControlHelper.setParentalPin(true, "1234", null);
        tv.settle(3000);
        MyAccountScreen.openByKeys(tv, 3);
        press(tv, RIGHT, UP, OK); // reset: the old PIN, then the new one
        tv.type("0000");
        press(tv, ENTER);
        tv.type("1111");
        press(tv, ENTER, OK);
        // The old PIN typed is 0000, not the stored 1234, so the first input shows its error and
        // the stored PIN stays unchanged.
        assertTrue(tv.screen(), tv.screen().contains("fragment_myaccount_parental_control_content_input1_error AppCompatTextView \"2131822146\""));
        assertEquals("1234", backend.parentalPin());

        press(tv, UP, UP, UP, OK); // forgot: the code form
        // Opening the forgot form is what texts the code, so one is already on record here.
        assertTrue(backend.lastSmsCode(PHONE) != null);
        press(tv, ENTER, OK); // no code typed: refused before asking the stand-in
        assertTrue(tv.screen(), tv.screen().contains("fragment_myaccount_parental_control_content_input1_error AppCompatTextView \"2131821565\""));
        // Zero posts: an empty code is refused on the set and never reaches the backend.
        assertEquals(0, backend.posted("/parentalControl/otp/validation").size());

        press(tv, UP);
        tv.type("99999999"); // not the code that was texted
        press(tv, ENTER, OK);
        // A wrong code is posted once and refused, so the second input never appears and the PIN
        // is not replaced.
        assertEquals(1, backend.posted("/parentalControl/otp/validation").size());
        assertTrue(tv.screen(), tv.screen().contains("fragment_myaccount_parental_control_content_input1_error AppCompatTextView \"2131821565\""));
        assertFalse(tv.screen().contains("fragment_myaccount_parental_control_content_input2 "));
        assertEquals("1234", backend.parentalPin());
    }

    @Test
    @Config(shadows = WidevineStandIn.class)
    public void ratedTitleAsksForThePinUntilItMatches() {
        WidevineStandIn.install();
        backend.markPaid("m-1002"); // Night Runner, rated 18+, rented
        TvSet tv = MyAccountScreen.home();
        ParentalControlHelper.setParentalPin(true, "1234", null);
        tv.settle(3000);
        List<Integer> results = new ArrayList<>();
        // The callback adds each result to the list, so a single call reporting 2 is expected for
        // a rating outside the controlled ones.
        ParentalControlHelper.fetchSettingAndCheck(tv.resumed(), "13+", results::add);
        tv.settle(3000);
        assertEquals(Arrays.asList(2), results); // not a controlled rating: no PIN asked

        press(tv, RIGHT, RIGHT, OK, OK); // Hot Picks: Night Runner's page, watch now
        assertTrue(tv.screen(), tv.screen().contains("Enter your PIN to watch 18+ content"));
        tv.type("0000");
        press(tv, ENTER);
        tv.waitSeconds(1);
        press(tv, OK);
        assertTrue(tv.screen(), tv.screen().contains("2131822147")); // wrong PIN: refused, the dialog stays
        // No media info has been requested while the PIN is wrong, so playback has not started.
        assertFalse(requested(backend, "/video/v3/mediaInfo/v-m-1002"));
        press(tv, OK);
        tv.type("1234");
        press(tv, ENTER);
        tv.waitSeconds(1);
        press(tv, OK);
        assertTrue(requested(backend, "/video/v3/mediaInfo/v-m-1002")); // the PIN matched: playback goes on
    }
}

/*
 * Covers binding a mobile number for a subscriber signed in through the partner box. Each test
 * sets a device config with bypassLogin, partner and phoneBinding, registers the partner account
 * with no phone number, and installs the box service with that account's number, so launch signs
 * in without a login screen. Pressing BACK twice leaves home and opens
 * MobileNumberSettingActivity, where a number is typed and confirmed with DOWN then OK, followed
 * by the password texted to it. Errors are found in the screen dump by their resource ids, and the
 * backend member record shows whether anything was bound.
 */
package jobs;

import static jobs.MyAccountScreen.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import device.HuaweiIptvService;
import device.TvSet;
import server.BackendStandIn;

/**
 * On an IndiHome box that requires a mobile number, the signed-in subscriber whose account has none is asked for one
 * on leaving the home, and binds it with the password texted to it.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileNumberBindingTest {
    private static final int UP = KeyEvent.KEYCODE_DPAD_UP;
    private static final int DOWN = KeyEvent.KEYCODE_DPAD_DOWN;
    private static final int OK = KeyEvent.KEYCODE_DPAD_CENTER;
    private BackendStandIn backend;
    private final TvSet tv = new TvSet();

    private void upToTheField() {
        // Presses UP at most three times, stopping once the dump's focus marker sits on an
        // AppCompatEditText; (?s) lets the pattern span the dump's many lines.
        for (int i = 0; i < 3 && !tv.screen().matches("(?s).*> \\S+ AppCompatEditText.*"); i++) {
            tv.press(UP);
        }
    }

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
        backend.reset();
    }

    @Test
    public void subscriberBindsAMobileNumberWithTheTextedPassword() {
        backend.setDeviceConfig("indihome", Arrays.asList("bypassLogin", "partner", "phoneBinding"), null);
        backend.registerPartnerUser("indihome_number", "indihome", "131000111222", null); // the operator's account, no number yet
        HuaweiIptvService.install("131000111222");
        tv.launch(); // signed in by the box's IndiHome number
        press(tv, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK); // to the menu's home, then leaving: the binding page first
        assertEquals("MobileNumberSettingActivity", tv.resumed().getClass().getSimpleName());

        // Four digits alone are rejected as a mobile number; the next digits are typed into the
        // same field after it, giving 081277788899.
        tv.type("0812");
        press(tv, DOWN, OK);
        assertTrue(tv.screen(), tv.screen().contains("2131821590")); // not a mobile number yet
        upToTheField();
        tv.type("77788899");
        press(tv, DOWN, OK);
        // The whole number as typed, shown back on the verify page.
        String phone = "081277788899";
        assertTrue(tv.screen(), tv.screen().contains("verify_password_mobile_number AppCompatTextView \"" + phone + "\""));

        tv.type("1234");
        press(tv, DOWN, OK);
        // A four-digit password is refused locally as too short, and the member still has no
        // number bound.
        assertTrue(tv.screen(), tv.screen().contains("2131822309")); // too short for the texted password
        assertTrue(backend.member().get("cellPhone").isJsonNull());

        // The code the backend texted to this number, the only password the verify step accepts.
        String texted = backend.lastSmsCode(phone);
        upToTheField();
        // Four DEL presses erase the four digits of the rejected password before the code is
        // typed.
        for (int i = 0; i < 4; i++) {
            tv.press(KeyEvent.KEYCODE_DEL);
        }
        tv.type(texted);
        press(tv, DOWN, OK);
        // Success binds the number and makes the texted code the member's password.
        assertEquals(phone, backend.member().get("cellPhone").getAsString());
        assertEquals(texted, backend.member().get("password").getAsString());

        press(tv, OK); // the completion page's confirm
        assertEquals("MainFrameActivity", tv.resumed().getClass().getSimpleName());
    }

    @Test
    public void wrongTextedPasswordKeepsTheVerifyPageWithItsError() {
        backend.setDeviceConfig("indihome", Arrays.asList("bypassLogin", "partner", "phoneBinding"), null);
        backend.registerPartnerUser("indihome_number", "indihome", "131000111222", null);
        HuaweiIptvService.install("131000111222");
        tv.launch();
        press(tv, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK);
        tv.type("081277788899");
        press(tv, DOWN, OK);

        tv.type("Wrong-pass-1"); // well formed, not the texted one: the operator answers 400
        press(tv, DOWN, OK);
        String screen = tv.screen();
        // The error is shown while the verify page's number view is still on screen, so the flow
        // stays on that step.
        assertTrue(screen, screen.contains("2131821226") && screen.contains("verify_password_mobile_number"));
        // A rejected password leaves the member without a bound number.
        assertTrue(backend.member().get("cellPhone").isJsonNull());
    }
}

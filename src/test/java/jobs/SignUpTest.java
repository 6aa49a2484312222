/*
 * Exercises log-in, log-out, sign-up, password reset and activation-code log-in on the app's
 * sign-up screens, using remote keys and typed text. Results are checked through error lines in
 * the screen dump, SSOModule's log-in state, and what the backend recorded (devices, member
 * fields, texted codes). setUp resets the backend, launches to the home and asserts that no one is
 * logged in, so every test starts as a guest. Each form step follows one pattern: type, move DOWN
 * to the button, then submit. submit waits out ClickBlocker before pressing OK, and SMS and
 * activation codes are always read from the backend.
 */
package jobs;

import static jobs.MyAccountScreen.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;

import com.zentevia.asiaplay.tv.sso.SSOModule;
import com.zentevia.asiaplay.tv.utils.ClickBlocker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.TvSet;
import server.BackendStandIn;

/** From the home a guest logs in, logs out and signs up; the app's sign-up link opens the page for the other routes. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    /**
     * Short names for the remote's keys keep the long key sequences below readable.
     */
    private static final int UP = KeyEvent.KEYCODE_DPAD_UP;
    private static final int DOWN = KeyEvent.KEYCODE_DPAD_DOWN;
    private static final int LEFT = KeyEvent.KEYCODE_DPAD_LEFT;
    private static final int RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;
    private static final int OK = KeyEvent.KEYCODE_DPAD_CENTER;
    private static final String PHONE = "081234567890"; // the seeded member's
    /**
     * Kept as a field so tests can read the backend's devices, member record, texted codes and
     * activation codes after setUp.
     */
    private BackendStandIn backend;
    private final TvSet tv = new TvSet();

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
        backend.reset();
        tv.launch();
        assertFalse(SSOModule.isLoggedIn());
    }

    /** The app's sign-up link, opened over the home. */
    private void openSignUpLink() {
        // A VIEW intent for the sign-up link is launched over the running home; the assertion
        // confirms SignUpActivity took it.
        tv.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.streamview.example/sign-up")));
        assertEquals("SignUpActivity", screenName());
    }

    /** Moves the focus with the given key until the view of that id holds it. */
    private void focus(int key, String id) {
        // The screen dump marks the focused view with "> " before its id; the trailing space stops
        // an id from matching a longer id that begins with it, and the loop gives up after 12
        // presses.
        for (int i = 0; i < 12 && !tv.screen().contains("> " + id + " "); i++) {
            tv.press(key);
        }
        // The whole screen dump is the failure message, so a failure shows where the focus
        // actually went.
        assertTrue(tv.screen(), tv.screen().contains("> " + id + " "));
    }

    /** OK on the form's button, once the app's guard against double clicks (2 s) has let go of the last one. */
    private void submit() {
        // Polls every 50 ms, at most 60 times (about 3 s, more than the 2 s guard); if the guard
        // is still on after that, OK is pressed anyway and may be ignored.
        for (int i = 0; i < 60 && ClickBlocker.isBlocked(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        press(tv, OK);
    }

    /** Deletes what the focused field holds, key by key. */
    private void clear() {
        // Twelve deletes cover the 12-digit phone numbers and the shorter passwords and codes
        // typed in these tests; longer text would leave characters behind.
        for (int i = 0; i < 12; i++) {
            tv.press(KeyEvent.KEYCODE_DEL);
        }
    }

    private String screenName() {
        return tv.resumed().getClass().getSimpleName();
    }

    private String error() {
        String screen = tv.screen();
        int at = screen.indexOf("_error ");
        // Returns from the first "_error " in the dump to the end of that line, so an assertion
        // message shows the error view's text; an empty string when no error view is on screen.
        return at < 0 ? "" : screen.substring(at, screen.indexOf('\n', at));
    }

    private void loginWithMobile() {
        // From the sign-up screen's first option, DOWN reaches "log in instead", the first OK
        // opens it and the second picks mobile.
        press(tv, DOWN, OK, OK); // "log in instead", then "with mobile"
    }

    /** The side menu's log-in (an empty or wrong password is refused) and log-out, then the guest home's sign-up. */
    @Test
    public void guestLogsInAndOutAndSignsUpFromTheSideMenu() {
        press(tv, LEFT);
        focus(UP, "side_menu_guest_sign_up_btn");
        focus(DOWN, "side_menu_guest_login_btn");
        press(tv, OK, OK); // log in, with mobile
        assertEquals("SignUpActivity", screenName());
        tv.type(PHONE);
        // Two DOWN presses go from the phone field past the empty password field to the button, so
        // the first submit is refused for the missing password.
        press(tv, DOWN, DOWN);
        submit();
        assertTrue(error(), error().contains("Signup input error password")); // empty password
        press(tv, UP);
        tv.type("Wrong1234");
        press(tv, DOWN);
        submit();
        assertTrue(error(), error().contains("Error UI webview ssl error alert")); // refused by the stand-in
        assertFalse(SSOModule.isLoggedIn());
        press(tv, UP);
        // The refused password is still in the field; without clearing, the right one would be
        // appended to it.
        clear();
        tv.type("Secret123");
        press(tv, DOWN);
        submit();
        // The log-in completes asynchronously, so the test waits before checking which activity is
        // resumed.
        tv.waitSeconds(3);
        assertEquals("MainFrameActivity", screenName());
        assertTrue(SSOModule.isLoggedIn());
        // This set's ANDROID_ID must appear in the backend's device list after log-in and be gone
        // after log-out.
        String thisSet = Settings.Secure.getString(tv.resumed().getContentResolver(), Settings.Secure.ANDROID_ID);
        assertTrue(backend.deviceList().toString().contains(thisSet)); // registered with the member

        press(tv, LEFT);
        focus(UP, "menu_my_account_region");
        press(tv, RIGHT);
        focus(DOWN, "menu_my_account_sub_menu_log_out_btn");
        press(tv, OK, OK); // log out, confirmed
        tv.waitSeconds(2);
        assertFalse(SSOModule.isLoggedIn());
        assertFalse(backend.deviceList().toString().contains(thisSet));
        press(tv, DOWN); // the first key after log-out moves the home's focus: no window over the home holds the keys
        assertTrue(tv.screen(), tv.screen().contains("> item_cell_home_content_pool_filter_tab_container "));

        // A number the backend has not seeded, so sign-up goes on to send a code instead of
        // reporting an existing account.
        String phone = "081399887766";
        focus(DOWN, "layout_call_to_action_button"); // the guest's home offers a sign-up
        press(tv, OK, OK); // sign up, with mobile
        assertEquals("SignUpActivity", screenName());
        tv.type(PHONE);
        press(tv, DOWN);
        submit();
        assertTrue(error(), error().contains("Signup error account exist already")); // the member's number: no code sent
        press(tv, UP);
        clear();
        tv.type(phone);
        press(tv, DOWN);
        submit();
        // lastSmsCode returns the code the backend texted to this number on the submit just
        // before.
        String code = backend.lastSmsCode(phone);
        // The typed code is always different from the texted one: "1111" when the code is "0000",
        // otherwise "0000".
        tv.type(code.equals("0000") ? "1111" : "0000");
        press(tv, DOWN);
        submit();
        assertTrue(error(), error().contains("Signup input error token")); // not the texted code
        press(tv, UP);
        clear();
        tv.type(code);
        press(tv, DOWN);
        submit();
        // Once the code is accepted the steps are a new password, then name and email on one page
        // before the final submit.
        tv.type("NewPass123");
        press(tv, DOWN);
        submit();
        tv.type("Budi");
        press(tv, DOWN);
        tv.type("budi@example.com");
        press(tv, DOWN);
        submit();
        tv.waitSeconds(3);
        assertEquals("MainFrameActivity", screenName());
        assertTrue(SSOModule.isLoggedIn());
        // The backend's member record now carries the new account's phone and email, which shows
        // the sign-up reached the backend.
        assertEquals(phone, backend.member().get("cellPhone").getAsString());
        assertEquals("budi@example.com", backend.member().get("email").getAsString());
    }

    @Test
    public void forgottenPasswordIsResetWithTheTextedCode() {
        openSignUpLink();
        loginWithMobile();
        // From the mobile log-in form, three DOWN presses reach "forget password" and OK opens the
        // reset steps.
        press(tv, DOWN, DOWN, DOWN, OK); // "forget password"
        tv.type(PHONE);
        press(tv, DOWN);
        submit();
        // The reset takes the phone, then the texted code, then the new password, each submit
        // moving to the next step.
        tv.type(backend.lastSmsCode(PHONE));
        press(tv, DOWN);
        submit();
        tv.type("Renewed123");
        press(tv, DOWN);
        submit();
        tv.waitSeconds(3);

        // The backend stores the new password, and the app logs the member straight in after the
        // reset.
        assertEquals("Renewed123", backend.member().get("password").getAsString());
        assertEquals("MainFrameActivity", screenName());
        assertTrue(SSOModule.isLoggedIn());
    }

    @Test
    public void facebookRouteLogsInWithTheActivationCodeFromTheWeb() {
        openSignUpLink();
        press(tv, DOWN, OK, DOWN, OK); // "log in instead", then "with Facebook"
        press(tv, OK);                 // the guide for the web on a PC
        press(tv, OK, OK, OK, OK);     // its four steps, then the code
        press(tv, DOWN);
        // The first submit has an empty code field.
        submit();
        assertTrue(error(), error().contains("Sign up steps activation failed message")); // no code
        press(tv, UP);
        // A code the backend never issued, refused with the same message as the empty one.
        tv.type("000000");
        press(tv, DOWN);
        submit();
        assertTrue(error(), error().contains("Sign up steps activation failed message")); // not issued
        assertFalse(SSOModule.isLoggedIn());

        press(tv, UP);
        // Removes the six digits of the refused code before the issued one is typed.
        clear();
        // issueActivationCode creates a code the backend will accept, in place of one obtained
        // through the web guide.
        tv.type(backend.issueActivationCode());
        press(tv, DOWN);
        submit();
        tv.waitSeconds(3);
        assertEquals("MainFrameActivity", screenName());
        assertTrue(SSOModule.isLoggedIn());
    }
}

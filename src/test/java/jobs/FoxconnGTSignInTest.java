/*
 * Drives the GT box sign-in entry. With the box's user info installed through GtUserInfoProvider
 * and a partner device config, opening the entry does one of three things: it welcomes a user the
 * operator has registered, it sends an unregistered user on as a guest who can sign up on the
 * operator's billing page, or it shows an error. The app is always launched first and the entry
 * opened on top of it. The tests then check the screen dump, the web views' loaded addresses and
 * what the backend received, such as the stored password and the token requests.
 */
package jobs;

import static jobs.MyAccountScreen.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.FoxconnGTSSOActivity;
import com.zentevia.asiaplay.tv.activity.GTGuestSingupActivity;
import com.zentevia.asiaplay.tv.sso.SSOModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import device.GtUserInfoProvider;
import device.TvSet;
import server.BackendStandIn;

/** The GT box's user signs in through the box's launcher data (FoxconnGTSSOActivity, the box's entry). */
@RunWith(RobolectricTestRunner.class)
public class FoxconnGTSignInTest {
    /**
     * Local key codes, used alongside the shared press helper.
     */
    private static final int DOWN = KeyEvent.KEYCODE_DPAD_DOWN;
    private static final int OK = KeyEvent.KEYCODE_DPAD_CENTER;
    private static final int BACK = KeyEvent.KEYCODE_BACK;
    private BackendStandIn backend;
    private final TvSet tv = new TvSet();

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
        backend.reset();
        // The device config is set before any test launches the app.
        backend.setDeviceConfig("foxconngt", Collections.singletonList("partner"), null);
    }

    /** The app on the box, then the box's launcher opens the GT sign-in entry. */
    private String openGtSignIn() {
        tv.launch();
        tv.launch(new Intent(RuntimeEnvironment.getApplication(), FoxconnGTSSOActivity.class));
        // Returns an empty string when no activity is resumed, so the equality checks fail with a
        // value instead of throwing.
        return tv.resumed() == null ? "" : tv.resumed().getClass().getSimpleName();
    }

    @Test
    public void newGtUserIsWelcomedSetsAPasswordAndGoesHome() {
        String phone = "081355500011";
        // The operator's registration is what links this GT user id and phone to an account.
        backend.registerPartnerUser("foxconn_gt", "foxconn", "gt-user-07", phone); // registered by the operator
        GtUserInfoProvider.install("gt-user-07", "gt-session-7", "dev-07", phone);

        assertEquals("FoxconnGTSSOActivity", openGtSignIn());
        // The welcome page shows the phone number taken from the box's user info.
        assertTrue(tv.screen(), tv.screen().contains("welcome_content_mobile AppCompatTextView \"" + phone + "\""));

        press(tv, DOWN, DOWN, DOWN, OK); // the legal agreement
        WebView page = tv.resumed().findViewById(R.id.fragment_sso_legal_agreement_web_view);
        // Only the end of the address is checked, so its base may come from any host.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("ref=app"));
        press(tv, BACK);

        // Three ups move focus from the agreement link back to the password field.
        press(tv, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP); // back to the password
        tv.type("short");
        press(tv, DOWN, OK);
        // A five-letter password is refused: the error shows and nothing is stored on the member.
        assertTrue(tv.resumed().findViewById(R.id.fragment_foxconn_gt_new_user_welcome_content_input_error).isShown()); // too short
        assertFalse(backend.member().has("password"));

        press(tv, KeyEvent.KEYCODE_DPAD_UP);
        // Five deletes clear exactly the five letters of "short" before the longer password is
        // typed.
        for (int i = 0; i < 5; i++) {
            tv.press(KeyEvent.KEYCODE_DEL);
        }
        tv.type("Longer123");
        press(tv, DOWN, OK);
        // The accepted password is stored exactly as typed.
        assertEquals("Longer123", backend.member().get("password").getAsString());
        assertTrue(tv.screen(), tv.screen().contains("congratulations_confirm"));

        press(tv, OK);
        // Gives the move to the home time to finish before its activity is checked.
        tv.waitSeconds(3);
        assertEquals("MainFrameActivity", tv.resumed().getClass().getSimpleName());
    }

    @Test
    public void gtUserWithoutAccountGoesOnAsGuestAndSignsUpOnTheOperatorsPage() {
        String phone = "081355500012";
        GtUserInfoProvider.install("gt-user-08", "gt-session-8", "dev-08", phone);

        assertEquals("MainFrameActivity", openGtSignIn());
        // An intent extra tells the home that this user is a GT guest.
        assertTrue(tv.resumed().getIntent().getBooleanExtra("extra_foxconn_gt_guest_user", false));
        // No token request carried the partner's name, so no partner sign-in was tried for a user
        // without an account.
        assertTrue(backend.posted("/oauth/token").toString(), !backend.posted("/oauth/token").toString().contains("foxconn_gt"));

        // At most six presses, stopping once the call-to-action button has focus.
        for (int i = 0; i < 6 && !tv.screen().contains("> layout_call_to_action_button "); i++) {
            tv.press(DOWN); // to the guest home's sign-up
        }
        // The first OK fetches the operator's page address, and the second opens the page.
        press(tv, OK); // the operator's page address is not known yet: it is fetched
        press(tv, OK);
        assertEquals("GTGuestSingupActivity", tv.resumed().getClass().getSimpleName());
        WebView page = tv.resumed().findViewById(R.id.WebView);
        assertEquals("https://services.billing.example/OttWeb/web/paymentMonOption.html", shadowOf(page).getLastLoadedUrl());

        // Registered before the report, so the sign-in that follows finds an account.
        backend.registerPartnerUser("foxconn_gt", "foxconn", "gt-user-08", phone); // the page signs the user up
        ((GTGuestSingupActivity) tv.resumed()).new BillingInterface().onPayFinish(); // and reports back
        // Five seconds for the sign-in and the move to the home.
        tv.waitSeconds(5);
        assertEquals("MainFrameActivity", tv.resumed().getClass().getSimpleName());
        assertTrue(SSOModule.isLoggedIn());
    }

    @Test
    public void boxWithoutSignedInUserOrRefusedTokenShowsTheFailure() {
        // All four values are null: the box has no signed-in user.
        GtUserInfoProvider.install(null, null, null, null); // nobody signed in on the box
        assertEquals("FoxconnGTSSOActivity", openGtSignIn());
        assertTrue(tv.screen(), tv.screen().contains("Foxconn GT common error dialog plz sign in again"));
        press(tv, OK);
        assertFalse("FoxconnGTSSOActivity".equals(tv.resumed().getClass().getSimpleName()));

        // The member's phone belongs to an account, but the GT user id given with it is not
        // registered, so the entry refuses it.
        String phone = backend.member().get("cellPhone").getAsString(); // an account, but another GT user
        GtUserInfoProvider.install("gt-user-09", "gt-session-9", "dev-09", phone);
        tv.launch(new Intent(RuntimeEnvironment.getApplication(), FoxconnGTSSOActivity.class));
        assertTrue(tv.screen(), tv.screen().contains("Foxconn GT SSO alert dialog message"));
        press(tv, OK); // closes the entry
        assertFalse("FoxconnGTSSOActivity".equals(tv.resumed().getClass().getSimpleName()));
    }
}

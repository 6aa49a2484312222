/*
 * Operator boxes sign their user in on start-up. Each test sets a device family and flags on the
 * backend and puts that family's identity source in place: an IPTV service, a system property, a
 * data provider, launcher extras or a launcher user provider. It then launches and checks both the
 * recorded /oauth/token requests and SSOModule's signed-in state. tokenRequests flattens those
 * requests into one string, which serves as both the search text and the failure message.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zentevia.asiaplay.tv.sso.SSOModule;
import com.zentevia.asiaplay.tv.utils.IndiHomeHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Arrays;
import java.util.Collections;

import device.GtUserInfoProvider;
import device.HuaweiIptvService;
import device.IndiTvDataProvider;
import device.TvSet;
import server.BackendStandIn;

/** Operator boxes sign their user in on start-up, each family through its own operator service. */
@RunWith(RobolectricTestRunner.class)
public class OperatorSignInTest {
    /**
     * The same number is reused across the families, so every sign-in resolves to one member.
     */
    private static final String INDIHOME_NUMBER = "131000111222"; // bound to the member in the stand-in's seed
    private BackendStandIn backend;
    private final TvSet tv = new TvSet();

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
        backend.reset();
    }

    /**
     * Keeps only requests whose path equals /oauth/token exactly and writes each as its query, a
     * space and its body on one line. No token request gives an empty string.
     */
    private String tokenRequests() {
        StringBuilder out = new StringBuilder();
        for (BackendStandIn.Recorded r : backend.requests()) {
            if (r.path.equals("/oauth/token")) {
                out.append(r.query).append(' ').append(r.body).append('\n');
            }
        }
        return out.toString();
    }

    private String home() {
        tv.launch();
        tv.waitSeconds(5);
        // Gives an empty name when no activity is resumed, such as after the app has closed,
        // instead of throwing.
        return tv.resumed() == null ? "" : tv.resumed().getClass().getSimpleName();
    }

    @Test
    public void indiHomeBoxSignsInWithTheNumberOfItsIptvService() {
        backend.setDeviceConfig("indihome", Arrays.asList("bypassLogin", "partner"), null);
        HuaweiIptvService.install(INDIHOME_NUMBER);

        assertEquals("MainFrameActivity", home());
        assertTrue(tokenRequests(), tokenRequests().contains("indihome_number=" + INDIHOME_NUMBER));
        assertTrue(SSOModule.isLoggedIn());
        assertEquals(INDIHOME_NUMBER, IndiHomeHelper.getIndiHomeId());
    }

    @Test
    public void indiHomeBoxWithoutSubscriberShowsTheOperatorError() {
        backend.setDeviceConfig("indihome", Arrays.asList("bypassLogin", "partner"), null);
        // An empty subscriber number leaves the box with no id, so no token request carries
        // indihome_number.
        HuaweiIptvService.install("");

        home();
        assertTrue(tv.screen(), tv.screen().contains("2131821976")); // "IndiHome id not found"
        assertFalse(tokenRequests().contains("indihome_number"));
        assertFalse(SSOModule.isLoggedIn());
        tv.press(android.view.KeyEvent.KEYCODE_DPAD_CENTER); // the dialog's OK closes the app
        // No activity is resumed once the dialog's OK has closed the app.
        assertTrue(tv.resumed() == null);
    }

    @Test
    public void fiberHomeBoxSignsInWithTheIdOfItsSystemSetting() {
        backend.setDeviceConfig("indihome", Arrays.asList("fiberHome", "bypassLogin", "partner"), null);
        // The fiberHome flag makes the id come from this system property rather than from the IPTV
        // service.
        ShadowSystemProperties.override("persist.sys.indihome.id", INDIHOME_NUMBER);

        assertEquals("MainFrameActivity", home());
        assertTrue(tokenRequests(), tokenRequests().contains("indihome_number=" + INDIHOME_NUMBER));
        assertTrue(SSOModule.isLoggedIn());
    }

    @Test
    public void norderiaBoxSignsInWithTheIdOfItsDataProvider() {
        backend.setDeviceConfig("norderia", Arrays.asList("bypassLogin", "partner"), null);
        IndiTvDataProvider.install(INDIHOME_NUMBER);

        assertEquals("NordeRiaPromotionAdActivity", home()); // the box's start-up promotion, over its home
        assertTrue(tokenRequests(), tokenRequests().contains("indihome_number=" + INDIHOME_NUMBER));
        assertTrue(SSOModule.isLoggedIn());
    }

    @Test
    public void indiHomeIpDetectionSignsInThroughTheTelkomSession() {
        // No device source is installed here; only the ipDetection flag differs from the plain
        // family.
        backend.setDeviceConfig("indihome", Arrays.asList("ipDetection", "bypassLogin", "partner"), null);

        assertEquals("MainFrameActivity", home());
        assertTrue(tokenRequests(), tokenRequests().contains("session_id=sess-7788"));
        assertTrue(SSOModule.isLoggedIn());
        // The id is read back from the member's partners after sign-in, so two more seconds pass
        // before it is checked.
        tv.waitSeconds(2);
        assertEquals(INDIHOME_NUMBER, IndiHomeHelper.getIndiHomeId()); // read back from the member's partners
    }

    @Test
    public void firstMediaBoxSignsInWithTheSmartCardItsLauncherHandsOver() {
        backend.setDeviceConfig("firstmedia", Arrays.asList("bypassLogin", "partner"), null);
        Application app = RuntimeEnvironment.getApplication();
        // Launches with the app's leanback launch intent plus the card number, the way the
        // launcher passes it.
        tv.launch(app.getPackageManager().getLeanbackLaunchIntentForPackage(app.getPackageName())
                .putExtra("SmartCardNumber", "8800 112233"));
        tv.waitSeconds(5);

        assertEquals("MainFrameActivity", tv.resumed().getClass().getSimpleName());
        assertTrue(tokenRequests(), tokenRequests().contains("fmSmartCardNo=8800112233")); // without the space
        assertTrue(SSOModule.isLoggedIn());
    }

    @Test
    public void firstMediaBoxStartedWithoutExtrasAsksForTheSmartCard() {
        backend.setDeviceConfig("firstmedia", Arrays.asList("bypassLogin", "partner"), null);
        Application app = RuntimeEnvironment.getApplication();
        tv.launch(app.getPackageManager().getLeanbackLaunchIntentForPackage(app.getPackageName())
                .putExtra("SmartCardNumber", "8800 112233")); // signed in, the number kept
        tv.waitSeconds(5);

        // The second start passes no intent extras at all, even though the first start kept a
        // signed-in number.
        tv.launch(); // later started without any extras (no number handed over, not from a recommendation)

        assertTrue(tv.screen(), tv.screen().contains("\"2131822337\"")); // the smart card error
    }

    @Test
    public void gtBoxSignsInTheUserOfItsLauncher() {
        backend.setDeviceConfig("foxconngt", Collections.singletonList("partner"), null);
        GtUserInfoProvider.install("gt-user-01", "gt-session-1", "dev-01", backend.member().get("cellPhone").getAsString());

        assertEquals("MainFrameActivity", home());
        // This family sends no number; the token request uses the foxconn_gt grant type instead.
        assertTrue(tokenRequests(), tokenRequests().contains("grant_type=foxconn_gt"));
        assertTrue(SSOModule.isLoggedIn());
    }
}

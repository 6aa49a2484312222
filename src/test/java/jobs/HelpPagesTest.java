/*
 * Checks that the help, legal and contact pages open addresses built from the backend's site data,
 * and that the sign-up conditions dialog passes the guest's token. It also checks that the generic
 * web page activity keeps links inside and closes on back, and which hosts get HTTP authentication
 * answered. Pages are found by searching the view tree for the first shown WebView and are read
 * through Robolectric's shadow, which records the last loaded address without any network. Most
 * tests reach the pages by key presses from a launched, reset set, so the press sequences follow
 * the current menu layout.
 */
package jobs;

import static jobs.MyAccountScreen.BACK;
import static jobs.MyAccountScreen.DOWN;
import static jobs.MyAccountScreen.LEFT;
import static jobs.MyAccountScreen.OK;
import static jobs.MyAccountScreen.UP;
import static jobs.MyAccountScreen.press;
import static jobs.MyAccountScreen.requested;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.WebPageActivity;
import com.zentevia.asiaplay.tv.dialog.ConditionDialog;
import com.zentevia.asiaplay.tv.dialog.PCManLoadingDialog;
import com.zentevia.asiaplay.tv.utils.RecordTool;
import com.zentevia.asiaplay.tv.utils.ZenteViaWebPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

import device.TvSet;
import server.BackendStandIn;

/** The help and legal pages (and contact us) load their web-CMS and portal addresses, as the stand-in's /sites gave them. */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {
    /** The web-CMS address in the stand-in's /sites answer; the region is the stand-in's /geo (ID), the language English. */
    private static final String CMS = "https://webcms-cdn1.example/l/content/ID/en/";
    private BackendStandIn backend;
    private final TvSet tv = new TvSet();

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
        backend.reset();
        tv.launch();
    }

    @Test
    public void myAccountTermsAndSideMenuLegalPagesLoadTheirWebCmsUrls() {
        MyAccountScreen.signInAndRestart(tv); // the member signs in, then starts the app again
        // The site list is fetched at start, and the CMS addresses are built from it.
        assertTrue(requested(backend, "/sites"));

        press(tv, LEFT, UP, OK); // side menu: My account, its sub-menu
        press(tv, DOWN, DOWN, DOWN, DOWN, OK); // terms
        // The terms address is the CMS base plus legal.html with ref=app.
        assertEquals(CMS + "legal.html?ref=app", loadedPage());

        press(tv, DOWN, OK); // contact us: Indonesia's service centre
        TextView centre = tv.resumed().findViewById(R.id.fragment_my_account_contact_us_service_center);
        // The service-centre text must contain the app string resource with this id, read from the
        // resumed activity.
        assertTrue(centre.getText().toString(), centre.getText().toString().contains(tv.resumed().getString(2131821141)));

        press(tv, DOWN, OK); // the About button under the list
        String first = loadedPage();
        press(tv, DOWN, OK); // Terms
        String second = loadedPage();
        press(tv, DOWN, OK); // Privacy
        String third = loadedPage();
        // The addresses are compared as sets: the order in which the three pages open is not
        // checked, only that these three addresses are the ones loaded.
        assertEquals(new HashSet<>(Arrays.asList(CMS + "faq.html?ref=app", CMS + "privacy.html?ref=app", CMS + "about.html?ref=app")),
                new HashSet<>(Arrays.asList(first, second, third)));
    }

    @Test
    public void signUpConditionsOpenInTheConditionDialogWithTheGuestsToken() {
        // Launched from a view intent for the sign-up address, as a link would open it.
        tv.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.streamview.example/sign-up")));
        press(tv, DOWN, DOWN, OK); // the terms-of-use link
        // The conditions dialog is the newest window, so its web view is searched for there.
        WebView page = webView(TvSet.windows().get(TvSet.windows().size() - 1));
        // A guest's conditions page carries the access token and is_guest=1 after ref=app.
        assertEquals(CMS + "legal.html?ref=app&access_token=" + RecordTool.getAccessToken(RuntimeEnvironment.getApplication())
                + "&is_guest=1", shadowOf(page).getLastLoadedUrl());
        press(tv, BACK); // the dialog's listener is told, the dialog closes
        // Closing the dialog clears its static instance.
        assertNull(ConditionDialog.instance);
        assertFalse(tv.screen().contains("popup_condition_content"));
    }

    @Test
    public void webPageActivityShowsThePortalPageKeepsLinksInsideAndClosesOnBack() {
        String home = ZenteViaWebPage.getHomePageUrl();
        assertEquals("https://www.portal.example/id-en/home", home); // the stand-in's portal address, Indonesia in English
        tv.launch(new Intent(RuntimeEnvironment.getApplication(), WebPageActivity.class).putExtra("targetUrl", home));
        WebView page = webView(tv.resumed().getWindow().getDecorView());
        assertEquals(home, shadowOf(page).getLastLoadedUrl());

        // A return of true means the client handled the link itself, and the load below shows it
        // kept the link in the same view.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.portal.example/id-en/faq"));
        assertEquals("https://www.portal.example/id-en/faq", shadowOf(page).getLastLoadedUrl());

        press(tv, BACK);
        assertFalse(tv.resumed() instanceof WebPageActivity);
    }

    @Test
    public void httpAuthIsAnsweredOnlyForTheAppsOwnHosts() {
        tv.launch(new Intent(RuntimeEnvironment.getApplication(), WebPageActivity.class).putExtra("targetUrl", "https://beta-www.portal.example/"));
        WebViewClient dialogClient = shadowOf(webView(tv.resumed().getWindow().getDecorView())).getWebViewClient();
        // The page's own beta host is answered and the live host is cancelled.
        assertEquals("proceed", auth(dialogClient, "beta-www.portal.example"));
        assertEquals("cancel", auth(dialogClient, "www.portal.example"));
        press(tv, BACK);

        MyAccountScreen.open(tv, "-6005"); // My Account's terms page
        WebViewClient accountClient = shadowOf(webView(tv.resumed().getWindow().getDecorView())).getWebViewClient();
        // On My Account's page, both the CMS and portal hosts are answered and an unknown host is
        // cancelled.
        assertEquals("proceed", auth(accountClient, "webcms-cdn1.example"));
        assertEquals("proceed", auth(accountClient, "www.portal.example"));
        assertEquals("cancel", auth(accountClient, "elsewhere.example"));
    }

    private static String auth(WebViewClient client, String host) {
        // A one-element array lets the anonymous handler record its answer; it stays "none" if
        // neither method is called.
        final String[] answer = {"none"};
        // The view passed is null, so the client must decide from the host alone.
        client.onReceivedHttpAuthRequest(null, new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                answer[0] = "proceed";
            }

            @Override
            public void cancel() {
                answer[0] = "cancel";
            }
        }, host, "realm");
        return answer[0];
    }

    /** The shown My Account page, which the set has loaded: its loading dialog is gone. Returns its address. */
    private String loadedPage() {
        // Both the static loading-dialog instance and its wording must be gone, which shows the
        // page finished loading.
        assertNull(PCManLoadingDialog.instance);
        assertFalse(tv.screen().contains("pcman_dialog_wording"));
        return shadowOf(webView(tv.resumed().getWindow().getDecorView())).getLastLoadedUrl();
    }

    private static WebView webView(View view) {
        // Hidden web views are passed over, so a page stacked behind another is never picked.
        if (view instanceof WebView && view.isShown()) {
            return (WebView) view;
        }
        // The search is depth first: the first shown WebView in child order wins, and the result
        // is null when there is none.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

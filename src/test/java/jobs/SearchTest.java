package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.MainFrameActivity;
import com.zentevia.asiaplay.tv.api.APIServiceManager;
import com.zentevia.asiaplay.tv.sso.SSOAccountHelper;

import java.util.ArrayList;
import java.util.Collections;

import device.TvSet;
import server.BackendStandIn;

/** J10: search inside the app. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        ShadowLog.stream = System.out;
        BackendStandIn.start().reset();
    }

    @Test
    public void explore() {
        TvSet tv = new TvSet();
        APIServiceManager.init(RuntimeEnvironment.getApplication());
        final boolean[] done = new boolean[2];
        SSOAccountHelper.loginWithPassword("rina@example.com", "Secret123", new SSOAccountHelper.OnLoginCallback() {
            @Override public void onLoginSucceeded() { done[0] = true; }
            @Override public void onLoginFailed(org.json.JSONObject e, Throwable t) { done[1] = true; }
        });
        for (int i = 0; i < 50 && !done[0] && !done[1]; i++) tv.settle(300);
        tv.launch(new Intent(RuntimeEnvironment.getApplication(), MainFrameActivity.class));
        tv.waitSeconds(3);
        tv.press(KeyEvent.KEYCODE_DPAD_LEFT);
        for (int k = 0; k < 6; k++) {
            android.view.View f = tv.resumed().getWindow().getDecorView().findFocus();
            if (f != null && f.getId() == com.zentevia.asiaplay.tv.R.id.menu_search_region) break;
            tv.press(KeyEvent.KEYCODE_DPAD_UP);
        }
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        System.out.print("OK " + tv.screen());
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        tv.type("zz");
        System.out.print("ZZ " + tv.screen());
        tv.press(KeyEvent.KEYCODE_DEL);
        tv.press(KeyEvent.KEYCODE_DEL);
        System.out.print("DEL " + tv.screen());
        tv.type("chen");
        System.out.print("CHEN " + tv.screen());
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        System.out.println("FOCUS " + tv.resumed().getWindow().getDecorView().findFocus());
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        System.out.println("FOCUS " + tv.resumed().getWindow().getDecorView().findFocus());
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        System.out.print("PICK " + tv.screen());
        for (BackendStandIn.Recorded r : BackendStandIn.start().requests()) System.out.println("REQ " + r.method + " " + r.host + r.path + " " + r.query);
    }

    /** The mic button starts the system recogniser (Robolectric's shadow here); what it hears is searched like typed text. */
    @Test
    public void voiceSearchShowsTheMatches() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ResolveInfo speechService = new ResolveInfo(); // the set's speech recognition service
        speechService.serviceInfo = new ServiceInfo();
        speechService.serviceInfo.packageName = "com.google.android.katniss";
        speechService.serviceInfo.name = "com.google.android.katniss.RecognitionService";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), speechService);
        TvSet tv = new TvSet();
        tv.launch();
        tv.press(KeyEvent.KEYCODE_DPAD_LEFT);
        for (int k = 0; k < 6 && tv.resumed().getWindow().getDecorView().findFocus().getId() != R.id.menu_search_region; k++) {
            tv.press(KeyEvent.KEYCODE_DPAD_UP);
        }
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // the search screen
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN); // the input row, on its mic button
        assertEquals(R.id.fragment_search_input_icon, tv.resumed().getWindow().getDecorView().findFocus().getId());
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        ShadowSpeechRecognizer recogniser = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        recogniser.triggerOnReadyForSpeech(new Bundle());
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Collections.singletonList("harbor")));
        recogniser.triggerOnResults(heard);
        recogniser.triggerOnEndOfSpeech();
        tv.settle(10000);
        String screen = tv.screen();
        assertTrue(screen, screen.contains("fragment_search_input AppCompatEditText \"harbor\"")
                && screen.contains("item_search_child_title AppCompatTextView \"Silent Harbor\""));
        assertEquals(1, requests("/programs/suggestions", "keywords=harbor"));
    }

    private static int requests(String path, String query) {
        int n = 0;
        for (BackendStandIn.Recorded r : BackendStandIn.start().requests()) {
            if (r.path.endsWith(path) && r.query != null && r.query.contains(query)) {
                n++;
            }
        }
        return n;
    }
}

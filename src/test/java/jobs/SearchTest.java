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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.NewBaseFragmentActivity;
import com.zentevia.asiaplay.tv.fragment.ItemPageFragment;

import java.util.ArrayList;
import java.util.Collections;

import device.TvSet;
import server.BackendStandIn;

/** Search inside the app. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        BackendStandIn.start().reset();
    }

    /** Typed text searches as it is typed: no match shows the empty state; a match lists titles and people; a title opens its page. */
    @Test
    public void typedSearchShowsTheMatchesAndOpensATitle() {
        TvSet tv = openSearchInputRow();
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT); // the text field
        assertEquals(R.id.fragment_search_input, tv.resumed().getWindow().getDecorView().findFocus().getId());
        tv.type("live"); // only the live channel's name: channels are no search results
        tv.settle(10000);
        String screen = tv.screen();
        assertTrue(screen, screen.contains("layout_empty_result_wording AppCompatTextView \"Error search no result\"")
                && !screen.contains("item_search_child_title"));
        for (int i = 0; i < 4; i++) {
            tv.press(KeyEvent.KEYCODE_DEL);
        }
        tv.type("chen");
        tv.settle(10000);
        screen = tv.screen();
        assertTrue(screen, screen.contains("item_search_child_title AppCompatTextView \"Silent Harbor\"") // her films
                && screen.contains("item_search_child_title AppCompatTextView \"Crimson Bay\"")
                && screen.contains("\"Chen Mei\"") // and she herself
                && !screen.contains("Error search no result"));
        assertEquals(1, requests("/programs/suggestions", "keywords=live"));
        assertEquals(1, requests("/programs/suggestions", "keywords=chen"));

        tv.press(KeyEvent.KEYCODE_DPAD_DOWN); // the first title
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        tv.settle(10000);
        Fragment top = ((NewBaseFragmentActivity) tv.resumed()).getTopFragment();
        assertTrue(String.valueOf(top) + tv.screen(), top instanceof ItemPageFragment);
        assertEquals("Silent Harbor", ((TextView) tv.resumed().findViewById(R.id.item_page_program_name)).getText().toString());
    }

    /** The mic button starts the system recogniser (Robolectric's shadow here); what it hears is searched like typed text. */
    @Test
    public void voiceSearchShowsTheMatches() {
        TvSet tv = startVoiceSearch();
        ShadowSpeechRecognizer recogniser = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        recogniser.triggerOnResults(heard("harbor"));
        recogniser.triggerOnEndOfSpeech();
        assertHarborSearched(tv);
    }

    /** In the recogniser's real order (partial results, end of speech, then the final results) the final text is searched. */
    @Test
    public void voiceSearchUsesTheFinalResultsThatFollowTheEndOfSpeech() {
        TvSet tv = startVoiceSearch();
        ShadowSpeechRecognizer recogniser = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        recogniser.triggerOnPartialResults(heard("harb"));
        recogniser.triggerOnEndOfSpeech();
        recogniser.triggerOnResults(heard("harbor"));
        assertHarborSearched(tv);
    }

    /** On a set with a speech recognition service and the mic permission granted: the input row's mic button, pressed, and the recogniser ready. */
    private static TvSet startVoiceSearch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ResolveInfo speechService = new ResolveInfo(); // the set's speech recognition service
        speechService.serviceInfo = new ServiceInfo();
        speechService.serviceInfo.packageName = "com.google.android.katniss";
        speechService.serviceInfo.name = "com.google.android.katniss.RecognitionService";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), speechService);
        TvSet tv = openSearchInputRow();
        assertEquals(R.id.fragment_search_input_icon, tv.resumed().getWindow().getDecorView().findFocus().getId());
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnReadyForSpeech(new Bundle());
        return tv;
    }

    /** A recogniser's results holding the one text heard. */
    private static Bundle heard(String text) {
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Collections.singletonList(text)));
        return heard;
    }

    /** "harbor" is in the input, its match is listed, and it was searched once. */
    private static void assertHarborSearched(TvSet tv) {
        tv.settle(10000);
        String screen = tv.screen();
        assertTrue(screen, screen.contains("fragment_search_input AppCompatEditText \"harbor\"")
                && screen.contains("item_search_child_title AppCompatTextView \"Silent Harbor\""));
        assertEquals(1, requests("/programs/suggestions", "keywords=harbor"));
    }

    /** From the home by the remote: the side menu's search entry, then the search screen's input row (on its mic button). */
    private static TvSet openSearchInputRow() {
        TvSet tv = new TvSet();
        tv.launch();
        tv.press(KeyEvent.KEYCODE_DPAD_LEFT);
        for (int k = 0; k < 6 && tv.resumed().getWindow().getDecorView().findFocus().getId() != R.id.menu_search_region; k++) {
            tv.press(KeyEvent.KEYCODE_DPAD_UP);
        }
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // the search screen
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN); // the input row, on its mic button
        return tv;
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

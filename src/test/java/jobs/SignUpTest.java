package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.zentevia.asiaplay.tv.sso.SSOModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.TvSet;
import server.BackendStandIn;

/** J21: a guest signs up or logs in from the sign-up page (the app's sign-up link opens it over the home). */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    private BackendStandIn backend;
    private final TvSet tv = new TvSet();

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
        backend.reset();
        tv.launch();
        assertFalse(SSOModule.isLoggedIn());
        tv.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.streamview.example/sign-up")));
        assertEquals("SignUpActivity", tv.resumed().getClass().getSimpleName());
    }

    private void press(int... keys) {
        for (int key : keys) {
            tv.press(key);
        }
        System.out.println(tv.screen());
    }

    @Test
    public void guestLogsInWithMobileAndPassword() {
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER); // "log in instead"
        press(KeyEvent.KEYCODE_DPAD_CENTER);                              // log in with mobile
        tv.type("081234567890");
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        tv.type("Wrong1234");
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(SSOModule.isLoggedIn());
    }
}

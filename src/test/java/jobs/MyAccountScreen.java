/*
 * Shared steps that the job tests drive through a TvSet remote: home() launches the app, signs the
 * seeded member in by the password grant and launches again, while logInByKeys and openByKeys walk
 * the log-in page and the side menu key by key. Every helper is static and keeps no state of its
 * own, so all state lives in the TvSet and the backend the caller passes in. The TvSet must
 * already be launched before signInAndRestart, since the sign-in acts on the running app. Waits go
 * through waitUntil, which polls in half-second steps for at most 10 s.
 */
package jobs;

import android.view.KeyEvent;

import com.zentevia.asiaplay.tv.activity.NewBaseFragmentActivity;
import com.zentevia.asiaplay.tv.fragment.MyAccountFragment;
import com.zentevia.asiaplay.tv.seeall.DetailInfo;
import com.zentevia.asiaplay.tv.sso.SSOAccountHelper;
import com.zentevia.asiaplay.tv.utils.ClickBlocker;

import java.util.function.BooleanSupplier;

import device.TvSet;
import server.BackendStandIn;

/**
 * The job tests' shared steps: the member signs in through the app's own password grant and the app is started again
 * from the launcher; My Account opened from the home by the side menu; remote keys, waits and the stand-in's record.
 */
final class MyAccountScreen {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private MyAccountScreen() {
    }

    /** The app started from the launcher, the seeded member signed in (password grant), the app started again: home. */
    static TvSet home() {
        TvSet tv = new TvSet();
        // Launches before signing in because signInAndRestart acts on a running app and then
        // launches a second time.
        tv.launch();
        signInAndRestart(tv);
        return tv;
    }

    /** The seeded member signs in on the running app (password grant), then the app is started again from the launcher. */
    static void signInAndRestart(TvSet tv) {
        // Signs in directly with the seeded member's fixed credentials rather than by keys; the
        // null third argument is passed through as it is.
        SSOAccountHelper.loginWithPassword("rina@example.com", "Secret123", null);
        // Gives the sign-in three seconds to finish before the relaunch, so that the new start
        // sees the member signed in.
        tv.settle(3000);
        tv.launch();
    }

    /** On the log-in page: the seeded member's mobile and password, then the button once the double-click guard lets go. */
    static void logInByKeys(TvSet tv) {
        tv.type("081234567890");
        // DOWN moves from the mobile field to the password field; the second DOWN below moves on
        // to the log-in button.
        tv.press(DOWN);
        tv.type("Secret123");
        tv.press(DOWN);
        // OK is pressed only once ClickBlocker reports it is free. The boolean from waitUntil is
        // ignored, so after 10 s OK is pressed anyway.
        waitUntil(tv, () -> !ClickBlocker.isBlocked());
        tv.press(OK);
        tv.waitSeconds(3);
    }

    /** From home by the remote: the side menu, My Account, then its sub-menu entry (0 profile, 1 purchases, 2 inbox, 3 parental). */
    static void openByKeys(TvSet tv, int entry) {
        // LEFT opens the side menu on Home, UP reaches My Account and RIGHT enters its sub-menu on
        // the first entry.
        press(tv, LEFT, UP, RIGHT);
        // Each entry index costs one DOWN: entry 2 gives two presses and lands on the inbox, while
        // 0 or a negative value gives none.
        for (int i = 0; i < entry; i++) {
            press(tv, DOWN);
        }
        press(tv, OK);
    }

    /** Pushes My Account on the sub-page the side menu picked, as HomePageFragment's menu callback does. */
    static void open(TvSet tv, String subPageId) {
        // Fills DetailInfo as the menu callback does: a fixed title, the sub-page id in both the
        // subtitle and the image URL, and the screen's name as the description. The cast below
        // needs the resumed activity to be a NewBaseFragmentActivity.
        DetailInfo.Builder builder = new DetailInfo.Builder();
        builder.setTitle("-6000");
        builder.setSubtitle(subPageId);
        builder.setDescription("My Account");
        builder.setImageUrl(subPageId);
        ((NewBaseFragmentActivity) tv.resumed()).pushFragment(MyAccountFragment.newInstance(builder.build()));
        // Five seconds let the pushed fragment load before the caller reads the screen.
        tv.settle(5000);
    }

    /** Lets the screen settle until it shows the given text (answers come from other threads), at most 10 s; returns the screen. */
    static String waitFor(TvSet tv, String text) {
        // The wait's result is dropped, so the screen is returned even if the text never showed
        // up. Callers assert on the returned dump.
        waitUntil(tv, () -> tv.screen().contains(text));
        return tv.screen();
    }

    /**
     * Polls the condition, sleeping half a second through tv.waitSeconds between checks, until it
     * holds or 10 s of wall-clock time have passed. It returns a fresh evaluation, so a condition
     * that turns true right at the deadline still counts.
     */
    static boolean waitUntil(TvSet tv, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        // The condition is checked before any wait, so one that already holds returns at once.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            tv.waitSeconds(0.5);
        }
        return condition.getAsBoolean();
    }

    /**
     * Presses the keys in the given order; with no keys it does nothing.
     */
    static void press(TvSet tv, int... keys) {
        for (int key : keys) {
            tv.press(key);
        }
    }

    /** Whether the app asked the stand-in for a path that holds the given part. */
    static boolean requested(BackendStandIn backend, String pathPart) {
        for (BackendStandIn.Recorded r : backend.requests()) {
            // This is a substring match, and the first matching path returns true, so a short part
            // matches every path that contains it.
            if (r.path.contains(pathPart)) {
                return true;
            }
        }
        return false;
    }

    /**
     * D-pad codes named for the helpers and the tests; OK is the centre key.
     */
    static final int UP = KeyEvent.KEYCODE_DPAD_UP;
    static final int DOWN = KeyEvent.KEYCODE_DPAD_DOWN;
    static final int LEFT = KeyEvent.KEYCODE_DPAD_LEFT;
    static final int RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;
    static final int OK = KeyEvent.KEYCODE_DPAD_CENTER;
    static final int BACK = KeyEvent.KEYCODE_BACK;
}

/*
 * Matches a fixed sequence of key codes against key-down events. Its progress is kept in matched,
 * and the time of the attempt's first key in startTime. The Builder collects the codes and a
 * timeout in seconds, then converts them to the array and the milliseconds the trigger uses.
 */
package com.zentevia.asiaplay.tv.utils;

import android.os.SystemClock;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Fires when a key sequence is pressed within the timeout, counted from its first key. A wrong
 * key starts the sequence over.
 */
public class KonamiKeyActionTrigger extends KeyEventActionTrigger {
    public final int[] keyCodes;
    public final long timeoutMillis;
    public int matched = 0;
    public long startTime = 0;

    public KonamiKeyActionTrigger(int[] keyCodes, long timeoutMillis) {
        this.keyCodes = keyCodes;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void onKeyEvent(KeyEvent event) {
        // Only key-down events count, so releasing a key does not advance the sequence, and an
        // empty sequence never fires.
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN || keyCodes.length == 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // The timeout runs from the attempt's first key, not from the last one; e.g. with 5000 ms,
        // an attempt started at 1000 is dropped at any key after 6000.
        if (matched > 0 && now - startTime > timeoutMillis) {
            matched = 0;
        }
        if (event.getKeyCode() != keyCodes[matched]) {
            matched = 0;
            // A wrong key still starts a new attempt when it equals the first code. For UP UP
            // DOWN, pressing UP UP UP leaves one key matched, so a following UP DOWN completes the
            // sequence.
            if (event.getKeyCode() != keyCodes[0]) {
                return;
            }
        }
        if (matched == 0) {
            startTime = now;
        }
        matched++;
        if (matched == keyCodes.length) {
            // Reset before notifying, so the next key starts a fresh attempt.
            matched = 0;
            trigger();
        }
    }

    public static class Builder {
        public final List<Integer> keyCodes = new ArrayList<>();
        /**
         * Five seconds unless setTimeoutSeconds is called.
         */
        public int timeoutSeconds = 5;

        public Builder addKeyCode(int keyCode) {
            keyCodes.add(keyCode);
            return this;
        }

        public Builder setTimeoutSeconds(int timeoutSeconds) {
            this.timeoutSeconds = timeoutSeconds;
            return this;
        }

        public KonamiKeyActionTrigger build() {
            int[] codes = new int[keyCodes.size()];
            for (int i = 0; i < codes.length; i++) {
                codes[i] = keyCodes.get(i);
            }
            // The seconds are widened to long before the multiplication, so large values do not
            // overflow int.
            return new KonamiKeyActionTrigger(codes, timeoutSeconds * 1000L);
        }
    }
}

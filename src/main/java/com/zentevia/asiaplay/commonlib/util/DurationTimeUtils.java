/*
 * Formats a count of seconds as elapsed clock text, showing negative counts as zero.
 */
package com.zentevia.asiaplay.commonlib.util;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * Durations as clock text: 95 seconds give "01:35", 5700 give "1:35:00".
 */
public class DurationTimeUtils {

    public static String formatDuration(long seconds) {
        // Negative input is clamped to 0, so -5 gives "00:00".
        return DateUtils.formatElapsedTime(Math.max(seconds, 0));
    }

    public static String formatDuration(Context context, long seconds) {
        // The context is ignored.
        return formatDuration(seconds);
    }
}

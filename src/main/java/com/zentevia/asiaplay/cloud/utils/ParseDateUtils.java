/*
 * Turns backend date strings into Date values. It tries a fixed list of UTC patterns, most precise
 * first, and returns the first result that parses.
 */
package com.zentevia.asiaplay.cloud.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Parses the UTC date strings the backend sends, for example "2020-05-01T16:00:00.000Z",
 * "2020-05-01T16:00:00Z" or "2020-05-01".
 */
public class ParseDateUtils {

    /**
     * The order of this list matters. The array is public and mutable, so reordering it changes
     * which pattern wins.
     */
    public static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm'Z'",
            "yyyy-MM-dd"
    };

    /**
     * Tries each pattern in order and returns null for null, empty or unreadable text. A new
     * format is made per call because SimpleDateFormat is not thread-safe.
     */
    public static Date parseDate(String text) {
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Strict mode rejects out-of-range fields, such as month 13, instead of rolling them
            // into the next year.
            format.setLenient(false);
            try {
                // DateFormat.parse(String) accepts a matching prefix and ignores the rest. If
                // "yyyy-MM-dd" ran first on "2020-05-01T16:00:00Z", it would succeed and drop the
                // time, which is why the longer patterns come first.
                return format.parse(text);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }
}

/*
 * Parses a day and time duration string with a regular expression into a millisecond count held in
 * millis, from which toSeconds derives whole seconds.
 */
package com.zentevia.asiaplay.cloud.time;

import com.zentevia.asiaplay.commonlib.time.SimpleDuration$CustomDurationParseException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An ISO-8601 duration as the backend writes it, for example "PT1H30M", "PT45.5S" or "P1DT2H";
 * a small stand-in for java.time.Duration, which older Android versions lack.
 */
public class SimpleDuration {

    /**
     * Days, hours, minutes and seconds each sit in their own optional group, in that order, and
     * only seconds may carry a fraction; years, months and weeks are not accepted.
     */
    public static final Pattern PATTERN = Pattern.compile(
            "P(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+(?:\\.\\d+)?)S)?)?",
            Pattern.CASE_INSENSITIVE);

    public final long millis;

    public SimpleDuration(long millis) {
        this.millis = millis;
    }

    /**
     * Throws SimpleDuration$CustomDurationParseException for null or text that is not such a
     * duration ("P" and "PT" alone are rejected too).
     */
    public static SimpleDuration parse(String text) {
        if (text == null) {
            throw new SimpleDuration$CustomDurationParseException();
        }
        String value = text.trim();
        Matcher matcher = PATTERN.matcher(value);
        // The pattern alone matches a bare "P" or "PT", and the length test is what stops them.
        // The trailing-T test stops longer forms such as "P1DT", and lowercase input passes
        // through CASE_INSENSITIVE and the upper-casing.
        if (!matcher.matches() || value.length() < 3 || value.toUpperCase().endsWith("T")) {
            throw new SimpleDuration$CustomDurationParseException();
        }
        long days = matcher.group(1) != null ? Long.parseLong(matcher.group(1)) : 0;
        long hours = matcher.group(2) != null ? Long.parseLong(matcher.group(2)) : 0;
        long minutes = matcher.group(3) != null ? Long.parseLong(matcher.group(3)) : 0;
        double seconds = matcher.group(4) != null ? Double.parseDouble(matcher.group(4)) : 0;
        // Example "P1DT2H30M15.5S": ((1*24+2)*60+30)*60000 = 95,400,000, plus round(15.5*1000) =
        // 15,500, gives 95,415,500. Seconds round to the nearest millisecond.
        long millis = ((days * 24 + hours) * 60 + minutes) * 60_000L + Math.round(seconds * 1000);
        return new SimpleDuration(millis);
    }

    /**
     * Whole seconds; a fraction is dropped, so "PT1.9S" gives 1.
     */
    public long toSeconds() {
        return millis / 1000;
    }
}

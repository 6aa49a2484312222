/*
 * Turns date strings in several wire formats into Date values, turns those back into
 * locale-specific display text, and compares dates by calendar day. parseDate tries the shared
 * formatters in parseFormats in order. formatDate passes that result to a fresh formatter from
 * getLocaleDateFormat. All parsing formatters are static, and the static initializer configures
 * them once.
 */
package com.zentevia.asiaplay.tv.utils;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    public static final String TAG = DateUtils.class.getSimpleName();

    public static final TimeZone UTC_TIME_ZONE = TimeZone.getTimeZone("UTC");

    private static final Date MAX_DATE = new Date(Long.MAX_VALUE);

    public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("--MM-dd");

    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static final SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    private static final SimpleDateFormat oscarDateTimeFormat = new SimpleDateFormat("--MM-dd'T'HH:mm:ss.SSS'Z'");

    public static final SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd MMM yyyy");

    /**
     * Order decides the result, because the first format that consumes the whole input wins. For
     * "2020-05-01T10:30Z", isoDateFormat stops at index 10 and the next three formats fail, so the
     * fifth pattern, which reads all 17 characters, is used.
     */
    public static final SimpleDateFormat parseFormats[] = new SimpleDateFormat[]{

            isoDateFormat,

            dayMonthYearFormat,

            isoDateTimeFormat,
            new SimpleDateFormat("dd/MM/yyyy"),
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'"),
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'"),
            new SimpleDateFormat("yyyyMMdd"),
            new SimpleDateFormat("yyyyMMdd'T'HHmmssSSS'Z'"),
            new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'"),
            new SimpleDateFormat("yyyyMMdd'T'HHmm'Z'")
    };

    public static final DateFormat monthDayNameFormat = new SimpleDateFormat("MMMM dd");

    public static final DateFormat dayMonthNameFormat = new SimpleDateFormat("dd MMMM");

    static {
        // Lenient parsing rolls out-of-range fields over, so "2020-13-01" becomes 2021-01-01. UTC
        // makes strings without a zone read as UTC instants whatever the device zone is.
        for (SimpleDateFormat parseFormat: parseFormats) {
            parseFormat.setLenient(true);
            parseFormat.setTimeZone(UTC_TIME_ZONE);
        }

        // These formatters are not in parseFormats, so they get UTC here and print UTC-parsed
        // dates without a shift by the device offset.
        monthDayFormat.setTimeZone(UTC_TIME_ZONE);
        monthDayNameFormat.setTimeZone(UTC_TIME_ZONE);
        dayMonthNameFormat.setTimeZone(UTC_TIME_ZONE);
    }

    /**
     * Returns an empty string for null or unmatched input: parseDate yields null, format throws on
     * it, and the catch turns that into "".
     */
    public static String formatDate(String orgDate, int type) {
        CPLog.verboseWithValue(TAG, "orgDate = " + orgDate);
        String format;
        try {
            Date date = parseDate(orgDate);
            CPLog.verboseWithValue(TAG, "parseDate = " + date);
            format = getLocaleDateFormat(type).format(date);
        } catch (Exception e) {
            e.printStackTrace();
            format = "";
        }
        CPLog.verboseWithValue(TAG, "newDate = " + format);
        return format;
    }

    /**
     * A new formatter is built on every call, so callers need no locking. DateFormat.MEDIUM
     * selects a pattern with a month name or Chinese date characters, and any other type selects a
     * numeric one. For example, SHORT under an Indonesian default locale gives "dd.MM.yyyy".
     */
    public static SimpleDateFormat getLocaleDateFormat(int type) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

        if (LocaleUtils.isDefaultLocaleIndonesia()) {
            if (DateFormat.MEDIUM == type) {
                formatter = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
            } else {
                formatter = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
            }
        } else if(LocaleUtils.isDefaultLocaleChinese()) {
            if (DateFormat.MEDIUM == type) {
                formatter = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
            } else {
                formatter = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
            }
        } else {
            //other is US
            if (DateFormat.MEDIUM == type) {
                formatter = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
            } else {
                formatter = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
            }
        }

        return formatter;
    }

    /**
     * Each calendar reports its fields in its own time zone, so two calendars in different zones
     * can disagree about one instant. Comparing the era keeps 1 BC and AD 1 apart, since both are
     * year 1.
     */
    public static boolean isSameDay(
            final Calendar cal1,
            final Calendar cal2) {

        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }

        return  (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Both dates are read in the device's default zone, so 2020-05-01T23:00Z falls on 2 May under
     * UTC+8 and matches a 2 May local date.
     */
    public static boolean isSameDayOfDates(final Date date1, final Date date2){
        if (date1 == null || date2 == null){
            throw new IllegalArgumentException("The dates must not be null");
        }

        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);

        return DateUtils.isSameDay(calendar1, calendar2);
    }

    public static boolean isSameDayAsNow(final Calendar cal2) {
        return isSameDay(cal2, Calendar.getInstance());
    }

    public static boolean isDateToday(final Date date){
        return DateUtils.isSameDayOfDates(date, Calendar.getInstance().getTime());
    }

    public static Date parseDate(String value) {
        if (value == null) {
            return null;
        }

        ParsePosition pos = new ParsePosition(0);

        for (int i = 0; i < parseFormats.length; i++) {
            // SimpleDateFormat holds mutable parse state and these instances are shared, so each
            // attempt locks its formatter.
            synchronized (parseFormats[i]) {
                // A partial match by the previous format may have moved the index, so each format
                // starts again at 0.
                pos.setIndex(0);
                Date date = parseFormats[i].parse(value, pos);
                // only accept a format that consumes the whole input
                if (pos.getIndex() == value.length()) {
                    return date;
                }
            }
        }

        return null;
    }
}

/*
 * Formats a Date as a numeric date or a 24-hour time, choosing the pattern from the locale's
 * language. "zh" gets year.month.day, Indonesian gets month.day.year, and every other language
 * gets day.month.year. The formatters are shared static SimpleDateFormat instances, so each call
 * locks the one it uses while formatting. A null date returns null, and a null locale falls back
 * to the device default.
 */
package com.zentevia.asiaplay.commonlib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ZenteViaDateFormatUtils {
    /**
     * Each formatter takes the runtime's default time zone when this class is initialized.
     */
    public static final SimpleDateFormat dateYmdZh = new SimpleDateFormat("yyyy.MM.dd", Locale.TAIWAN);
    public static final SimpleDateFormat dateMdyId;
    public static final SimpleDateFormat dateDmyEn;
    public static final SimpleDateFormat timeZh;
    public static final SimpleDateFormat timeEn;
    public static final SimpleDateFormat timeId;

    static {
        new SimpleDateFormat("yyyy年M月d日", Locale.TAIWAN);
        new SimpleDateFormat("MMM d, yyyy", Locale.US);
        new SimpleDateFormat("d MMM yyyy", new Locale("in", "ID"));
        dateDmyEn = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
        dateMdyId = new SimpleDateFormat("MM.dd.yyyy", new Locale("in", "ID"));
        new SimpleDateFormat("M月d日", Locale.TAIWAN);
        new SimpleDateFormat("MMM d", Locale.US);
        new SimpleDateFormat("d MMM", new Locale("in", "ID"));
        new SimpleDateFormat("M月d日 H:mm", Locale.TAIWAN);
        new SimpleDateFormat("MMM d H:mm", Locale.US);
        new SimpleDateFormat("d MMM H:mm", new Locale("in", "ID"));
        new SimpleDateFormat("HH:mm a", Locale.TAIWAN);
        new SimpleDateFormat("HH:mm a", Locale.US);
        new SimpleDateFormat("HH:mm a", new Locale("in", "ID"));
        // All three time formatters use the same HH:mm pattern, so 14:05 prints the same in every
        // locale; the language check only decides which instance, and so which lock, is used.
        timeZh = new SimpleDateFormat("HH:mm", Locale.TAIWAN);
        timeEn = new SimpleDateFormat("HH:mm", Locale.US);
        timeId = new SimpleDateFormat("HH:mm", new Locale("in", "ID"));
    }

    public static String formatDate(Date dateObj, Locale locale) {
        if (dateObj == null) {
            return null;
        }
        String str = null;
        SimpleDateFormat sdf = dateDmyEn;
        if (locale == null) {
            locale = Locale.getDefault();
        }
        if (locale != null) {
            if (isChinese(locale)) {
                sdf = dateYmdZh;
            } else if (isIndonesian(locale)) {
                sdf = dateMdyId;
            } else {
                sdf = dateDmyEn;
            }
        }
        if (sdf != null) {
            // SimpleDateFormat keeps mutable calendar state while formatting, so concurrent calls
            // on one shared instance must be serialized.
            synchronized (sdf) {
                str = sdf.format(dateObj);
            }
            return str;
        }
        return null;
    }

    public static String formatTime(Date dateObj, Locale locale) {
        if (dateObj == null) {
            return null;
        }
        String str = null;
        SimpleDateFormat sdf = timeEn;
        if (locale == null) {
            locale = Locale.getDefault();
        }
        if (locale != null) {
            if (isChinese(locale)) {
                sdf = timeZh;
            } else if (isIndonesian(locale)) {
                sdf = timeId;
            } else {
                sdf = timeEn;
            }
        }
        if (sdf != null) {
            synchronized (sdf) {
                str = sdf.format(dateObj);
            }
            return str;
        }
        return null;
    }

    public static final boolean isChinese(Locale locale) {
        boolean result = false;
        if (locale != null && locale.getLanguage() != null) {
            // Only the language is compared, so zh_TW, zh_CN and plain zh all count as Chinese.
            result = languageEquals(locale.getLanguage(), "zh");
        }
        return result;
    }

    public static final boolean isIndonesian(Locale locale) {
        boolean result = false;
        if (locale != null && locale.getLanguage() != null) {
            // Depending on the runtime, Locale reports Indonesian as the old code "in" or as "id",
            // so both are accepted.
            result = languageEquals(locale.getLanguage(), "in") || languageEquals(locale.getLanguage(), "id");
        }
        return result;
    }

    public static boolean languageEquals(String source, String target) {
        // Exact, case-sensitive match; if either argument is null the result is false.
        return source != null && target != null && source.equals(target);
    }
}

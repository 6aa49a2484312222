/*
 * Maps the device's default locale to a language code and tests locales for Indonesian, Chinese
 * and English. parseLocale turns strings like "zh_TW" or "en-US" into Locale objects and returns
 * null on input it cannot split. Each isDefaultLocale method reads Locale.getDefault() and
 * delegates to the matching test on a given locale.
 */
package com.zentevia.asiaplay.tv.utils;

import android.text.TextUtils;

import java.util.Locale;

public class LocaleUtils {
    /**
     * Only the language subtag is checked, so every Chinese locale, including zh_CN, maps to
     * "zh-TW". supportedEn picks "en-US" over bare "en", both for English and for any other
     * unmatched language.
     */
    public static String getLocaleCode(boolean supportedEn) {
        Locale locale = Locale.getDefault();
        if (locale.getLanguage().startsWith("zh")) {
            return "zh-TW";
        }
        if (locale.getLanguage().startsWith("en")) {
            return supportedEn ? "en-US" : "en";
        }
        if (locale.getLanguage().startsWith("in")) {
            return "in-ID";
        }
        return supportedEn ? "en-US" : "en";
    }

    public static Locale parseLocale(String localeStr) {
        Locale locale = null;
        try {
            // A null or empty string returns null.
            if (!TextUtils.isEmpty(localeStr)) {
                if (localeStr.contains("-") || localeStr.contains("_")) {
                    int uLocation = localeStr.indexOf("_");
                    int hLocation = localeStr.indexOf("-");
                    int spliterIndex = -1;
                    // The separator is the first '-' or '_' found after index 0. "zh_TW" splits
                    // into zh and TW, and "zh-Hant_TW" splits at the hyphen into zh and Hant_TW.
                    if (uLocation <= 0 && hLocation > 0) {
                        spliterIndex = hLocation;
                    }
                    else if (uLocation > 0 && hLocation <= 0) {
                        spliterIndex = uLocation;
                    }
                    if (uLocation > 0 && hLocation > 0) {
                        spliterIndex = Math.min(uLocation, hLocation);
                    }
                    String lang = null;
                    if (spliterIndex > 0) {
                        lang = localeStr.substring(0, spliterIndex);
                    }
                    String country = null;
                    spliterIndex++;
                    if (spliterIndex < localeStr.length()) {
                        country = localeStr.substring(spliterIndex, localeStr.length());
                    }
                    // Locale's constructor throws NullPointerException for a null part, as with
                    // "en-" (no country) or "-US" (separator first). The empty catch then leaves
                    // the result null.
                    locale = new Locale(lang, country);
                }
                else {
                    // A string without a separator is taken whole as the language, e.g. "ja".
                    locale = new Locale(localeStr);
                }
            }
        }
        catch (Exception e) {

        }
        return locale;
    }

    public static boolean isDefaultLocaleIndonesia() {
        Locale locale = Locale.getDefault();
        return isIndonesia(locale);
    }

    public static boolean isIndonesia(Locale locale) {
        // Matches only the exact language "in", alone or with country ID. Any variant, script or
        // other country makes it false.
        String localeStr = locale.toString().toUpperCase();
        return (localeStr.contentEquals("IN") || localeStr.contentEquals("IN_ID") || localeStr.contentEquals("IN-ID"));
    }

    /**
     * Indonesian texts run long, so they get the smaller text sizes.
     */
    public static boolean isSmallTextLocale() {
        return isDefaultLocaleIndonesia();
    }

    public static boolean isDefaultLocaleChinese() {
        Locale locale = Locale.getDefault();
        return isChinese(locale);
    }

    public static boolean isChinese(Locale locale) {
        // Locale.equals compares language, country and variant exactly, so zh_HK, or a locale with
        // a variant, is not counted as Chinese here. TAIWAN and TRADITIONAL_CHINESE are both
        // zh_TW.
        boolean result = locale != null
                && (locale.equals(Locale.CHINESE)
                || locale.equals(Locale.SIMPLIFIED_CHINESE)
                || locale.equals(Locale.TAIWAN)
                || locale.equals(Locale.TRADITIONAL_CHINESE));
        return result;
    }

    public static boolean isDefaultLocaleEnglish() {
        Locale locale = Locale.getDefault();
        return isEnglish(locale);
    }

    public static boolean isEnglish(Locale locale) {
        // A null locale counts as English.
        boolean result = locale != null
                ? locale.getLanguage().startsWith("en") : true;
        return result;
    }

    public static boolean isDefaultLocaleSimplifiedChinese() {
        Locale locale = Locale.getDefault();
        return isSimplifiedChinese(locale);
    }

    public static boolean isSimplifiedChinese(Locale locale) {
        boolean result = locale != null
                && (locale.equals(Locale.CHINESE)
                || locale.equals(Locale.SIMPLIFIED_CHINESE));
        return result;
    }

    public static boolean isDefaultLocaleTraditionalChinese() {
        Locale locale = Locale.getDefault();
        return isTraditionalChinese(locale);
    }

    public static boolean isTraditionalChinese(Locale locale) {
        boolean result = locale != null
                && (locale.equals(Locale.TAIWAN)
                || locale.equals(Locale.TRADITIONAL_CHINESE));
        return result;
    }
}

/*
 * Turns a tag such as "en_US" or "zh-TW" into a Locale, splitting on both '-' and '_'. One token
 * becomes the language, and two become language and region. Three tokens split into everything
 * before the last separator as the language part and the rest as the region. An empty tag, or more
 * than three tokens, yields null. parseLocale picks the builder path on API 21 and later and the
 * plain constructors before that. Any exception, including the one a null tag raises inside
 * StringTokenizer, is logged and gives a null result.
 */
package com.zentevia.asiaplay.commonlib.util;

import android.os.Build;
import android.util.Log;

import java.util.Locale;
import java.util.StringTokenizer;

public class LocaleUtils {

    public static Locale parseLocale(String localeTag) {
        // Locale.Builder only exists from API 21, so older devices take the constructor path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return parseLocaleTag(localeTag);
        } else {
            return parseLocaleLegacy(localeTag);
        }
    }

    public static Locale parseLocaleLegacy(String localeTag) {
        Locale result = null;
        try {
            StringTokenizer st = new StringTokenizer(localeTag, "-_");
            int nums = st.countTokens();
            if (nums > 0) {
                if (nums == 1) {
                    String languageTag = st.nextToken();
                    result = new Locale(languageTag);
                } else if (nums == 2) {
                    String languageTag = st.nextToken();
                    String country = st.nextToken();
                    result = new Locale(languageTag, country);
                } else if (nums == 3) {
                    // With three tokens the split point is whichever of the last '-' or last '_'
                    // comes later, so "zh-Hant_TW" splits at index 7 into "zh-Hant" and "TW".
                    int index = localeTag.lastIndexOf("-");
                    if (index < 0) {
                        index = localeTag.lastIndexOf("_");
                    } else {
                        int idx2 = localeTag.lastIndexOf("_");
                        if (idx2 > index) {
                            index = idx2;
                        }
                    }

                    String languageTag = null;
                    String country = null;
                    if (index >= 0) {
                        country = localeTag.substring(index+1);
                        languageTag = localeTag.substring(0, index);
                    }
                    result = new Locale(languageTag, country);
                }
            }
        } catch (Exception ex) {
            Log.e("CPLog", "Locale parseLocale: " + localeTag, ex);
        }
        return result;
    }

    /**
     * Unlike the legacy path, setLanguageTag validates its input and parses extra subtags, so a
     * malformed token throws IllformedLocaleException, which is caught and logged below.
     */
    public static Locale parseLocaleTag(String localeTag) {
        Locale result = null;
        try {
            StringTokenizer st = new StringTokenizer(localeTag, "-_");
            int nums = st.countTokens();
            if (nums > 0) {
                if (nums == 1) {
                    String languageTag = st.nextToken();
                    Locale.Builder builder = new Locale.Builder();
                    builder.setLanguageTag(languageTag);
                    result = builder.build();
                } else if (nums == 2) {
                    String languageTag = st.nextToken();
                    String country = st.nextToken();
                    Locale.Builder builder = new Locale.Builder();
                    builder.setLanguageTag(languageTag);
                    // The region must be set after setLanguageTag, because setLanguageTag discards
                    // everything the builder held before.
                    builder.setRegion(country);
                    result = builder.build();
                } else if (nums == 3) {
                    int index = localeTag.lastIndexOf("-");
                    if (index < 0) {
                        index = localeTag.lastIndexOf("_");
                    } else {
                        int idx2 = localeTag.lastIndexOf("_");
                        if (idx2 > index) {
                            index = idx2;
                        }
                    }

                    String languageTag = null;
                    String country = null;
                    if (index >= 0) {
                        country = localeTag.substring(index+1);
                        languageTag = localeTag.substring(0, index);
                    }
                    Locale.Builder builder = new Locale.Builder();
                    // For "zh-Hant_TW" this sets language zh with script Hant, and the next line
                    // sets region TW.
                    builder.setLanguageTag(languageTag);
                    builder.setRegion(country);
                    result = builder.build();
                }
            }
        } catch (Exception ex) {
            Log.e("CPLog", "Locale parseLocale: " + localeTag, ex);
        }
        return result;
    }
}

/*
 * Null-tolerant string tests: emptiness by length, and equality that treats two nulls as equal.
 */
package com.zentevia.asiaplay.cloud.utils;

/**
 * Null-safe string checks for the cloud layer, which does not depend on android.text.TextUtils.
 */
public class StringUtils {

    /**
     * True for null or a zero-length string; a string of blanks is not empty.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * True when both are null or both hold the same characters.
     */
    public static boolean areEqual(String first, String second) {
        // Compares by content through equals, and case matters, so "A" and "a" are not equal.
        return first == null ? second == null : first.equals(second);
    }
}

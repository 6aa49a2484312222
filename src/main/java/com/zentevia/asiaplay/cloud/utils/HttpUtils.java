/*
 * Makes strings usable as HTTP header values. It keeps printable ASCII and percent-encodes every
 * other code point one at a time. encodeHeader only forwards to encodeHeaderValue.
 */
package com.zentevia.asiaplay.cloud.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * OkHttp accepts only printable ASCII in header values, so device names and versions are made safe
 * here before they are sent.
 */
public class HttpUtils {

    public static String encodeHeader(String value) {
        return encodeHeaderValue(value);
    }

    /**
     * Printable ASCII is kept as is; every other character is percent-encoded as UTF-8, so
     * "Télé" becomes "T%C3%A9l%C3%A9". Null gives "".
     */
    public static String encodeHeaderValue(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(value.length());
        // The loop advances by code point rather than by char. A surrogate pair, such as an emoji,
        // is therefore encoded as one four-byte UTF-8 sequence instead of two broken halves.
        for (int i = 0; i < value.length(); ) {
            int c = value.codePointAt(i);
            i += Character.charCount(c);
            // The kept range is space through tilde. Tab, other control characters and DEL take
            // the encoding branch.
            if (c >= 0x20 && c < 0x7f) {
                builder.append((char) c);
            } else {
                try {
                    // URLEncoder turns a space into "+", but spaces never reach this branch
                    // because the range check above keeps them.
                    builder.append(URLEncoder.encode(new String(Character.toChars(c)), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is always supported.
                }
            }
        }
        return builder.toString();
    }
}

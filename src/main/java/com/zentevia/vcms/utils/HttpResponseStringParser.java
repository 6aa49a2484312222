/*
 * Collects a whole response body into one string by reading it as UTF-8 text in chunks.
 */
package com.zentevia.vcms.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads a whole HTTP response body as UTF-8 text. The stream is left open for the caller.
 */
public class HttpResponseStringParser {

    public static String parse(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        StringBuilder body = new StringBuilder();
        char[] buffer = new char[4096];
        int read;
        // Read returns up to 4096 chars, or -1 at the end; only that count is appended because the
        // last chunk is usually shorter; an empty stream returns an empty string.
        while ((read = reader.read(buffer)) != -1) {
            body.append(buffer, 0, read);
        }
        return body.toString();
    }
}

/*
 * Builds JSON request bodies from string pairs and reads JSON response bodies into JSONObject,
 * both with org.json.
 */
package com.zentevia.asiaplay.cloud.utils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns key/value pairs into a JSON request body and a response body back into a JSONObject.
 */
public class RequestBodyResponseBodyProcessor {

    /**
     * The JSON media type with a UTF-8 charset, used for every body built here.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Pairs are read as key, value, key, value; a repeated key keeps its last value and an odd
     * last key is dropped. For example ("preferenceType", "answerQ1Q2") gives
     * {"preferenceType":"answerQ1Q2"}.
     */
    public static RequestBody createRequestBody(String... keyValues) {
        JSONObject json = new JSONObject();
        // The bound i + 1 < length stops before an unpaired last key. With three arguments, only
        // the first pair is used.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            try {
                // With org.json, a null value removes the key instead of storing JSON null.
                json.put(keyValues[i], keyValues[i + 1]);
            } catch (JSONException e) {
                // a null key is skipped
            }
        }
        // With no arguments, the body is "{}".
        return RequestBody.create(JSON, json.toString());
    }

    /**
     * Reads and closes the body; null, an unreadable body or text that is not a JSON object gives
     * null.
     */
    public static JSONObject toJsonObject(ResponseBody body) {
        if (body == null) {
            return null;
        }
        try {
            return new JSONObject(body.string());
        } catch (IOException | JSONException e) {
            return null;
        } finally {
            // Closing in finally releases the body even when reading or parsing fails. The body
            // cannot be read a second time afterwards.
            body.close();
        }
    }
}

/*
 * Reads a failed response's error body as a JSONObject for the error callbacks.
 */
package com.zentevia.asiaplay.cloud.callback;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ResponseParser {
    public static<T> JSONObject parseJson(Response<T> response) {
        JSONObject errorJson = null;
        ResponseBody errorBody = null;
        try {
            errorBody = response.errorBody();
            if (errorBody != null) {
                String errorBodyString = errorBody.string();
                // Any read or JSON error is printed and yields null, so callers get null for an
                // empty, non-JSON or unreadable body.
                errorJson = new JSONObject(errorBodyString);
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        } finally {
            // The body is closed in every case, since it can be read only once.
            if (errorBody != null)
                errorBody.close();
        }

        return errorJson;
    }
}

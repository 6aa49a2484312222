/*
 * Every parse path ends in parseError(JSONObject) or parseGqlErrors, which hand the text to the
 * shared AutoValueUtils.gson. The accessor methods then read the code, error key or message, each
 * returning null for a null error, so calls can be chained without checks.
 */
package com.zentevia.asiaplay.cloud.utils;

import com.zentevia.asiaplay.cloud.model.APIError;
import com.zentevia.asiaplay.cloud.model3.GqlBaseErrors;
import com.google.gson.JsonParseException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Reads the backend's error bodies, for example {"code":"850106","error":"otp_invalid",
 * "message":"..."}, into APIError or, for GraphQL, GqlBaseErrors. Every parse returns null for a
 * missing or unreadable body.
 */
public class APIErrorUtils {

    public static APIError parseError(JSONObject errorJson) {
        if (errorJson == null) {
            return null;
        }
        try {
            // The JSONObject is rendered back to text for Gson. A JsonParseException, which covers
            // malformed or mismatched JSON, becomes null instead of propagating.
            return AutoValueUtils.gson.fromJson(errorJson.toString(), APIError.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Reads the whole body and closes it.
     */
    public static APIError parseError(ResponseBody errorBody) {
        return parseError(RequestBodyResponseBodyProcessor.toJsonObject(errorBody));
    }

    /**
     * These four names all delegate to parseError with no added behavior, so any change to
     * parseError affects every one of them.
     */
    public static APIError parseAPIError(JSONObject errorJson) {
        return parseError(errorJson);
    }

    public static APIError parseApiError(JSONObject errorJson) {
        return parseError(errorJson);
    }

    public static APIError getApiError(JSONObject errorJson) {
        return parseError(errorJson);
    }

    public static APIError parseErrorJson(JSONObject errorJson) {
        return parseError(errorJson);
    }

    public static APIError parseErrorBody(ResponseBody errorBody) {
        return parseError(errorBody);
    }

    public static GqlBaseErrors parseGqlErrors(String errorString) {
        // Null or empty text returns null before Gson is called.
        if (StringUtils.isEmpty(errorString)) {
            return null;
        }
        try {
            return AutoValueUtils.gson.fromJson(errorString, GqlBaseErrors.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String getErrorCode(APIError error) {
        return error != null ? error.code : null;
    }

    public static String getErrorCode(JSONObject errorJson) {
        // Returns null for a null object, a failed parse or a body without a code.
        return getErrorCode(parseError(errorJson));
    }

    /**
     * The error key is the "error" field, for example "indihome_id_not_found".
     */
    public static String getErrorKey(APIError error) {
        return error != null ? error.error : null;
    }

    public static String getErrorMessage(APIError error) {
        return error != null ? error.message : null;
    }
}

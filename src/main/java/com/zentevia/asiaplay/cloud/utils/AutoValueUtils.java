/*
 * Converts model objects to and from org.json JSONObject by passing through JSON text with one
 * shared Gson, whose registered factory supplies the AutoValue adapters. Both directions catch
 * parse failures and return null, so callers test the result for null instead of catching
 * exceptions.
 */
package com.zentevia.asiaplay.cloud.utils;

import com.zentevia.asiaplay.cloud.factory.LocalAutoValueAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON conversion for the AutoValue models, which Gson can only build through their generated
 * adapters.
 */
public class AutoValueUtils {

    /**
     * The Gson used by the Retrofit clients too, so stored and received JSON read the same way.
     */
    public static final Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(LocalAutoValueAdapterFactory.create())
            .create();

    /**
     * Null when the object is null or cannot be written as a JSON object.
     */
    public static JSONObject toJsonObject(Object value) {
        if (value == null) {
            return null;
        }
        try {
            // The value is written to a JSON string and then parsed. A value that serializes to an
            // array or a primitive, such as a List, fails the JSONObject parse and gives null.
            return new JSONObject(gson.toJson(value));
        } catch (JSONException | JsonParseException e) {
            return null;
        }
    }

    /**
     * Null when the JSON is null or does not fit the class.
     */
    public static <T> T fromJsonObject(JSONObject json, Class<T> valueClass) {
        if (json == null) {
            return null;
        }
        try {
            // The JSONObject goes back to text first, so its keys must match the serialized field
            // names Gson expects for the class.
            return gson.fromJson(json.toString(), valueClass);
        } catch (JsonParseException e) {
            return null;
        }
    }
}

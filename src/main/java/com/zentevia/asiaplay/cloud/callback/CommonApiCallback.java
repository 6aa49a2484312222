/*
 * On success the data is delivered; on error, the code, error JSON, message or cause.
 */
package com.zentevia.asiaplay.cloud.callback;

import org.json.JSONObject;

public interface CommonApiCallback<T>{
    void onSuccess(T result);
    void onError(int errorCode, JSONObject errorJson, String message, Throwable e);
}

/*
 * Callback contract for VCMS requests: taskFinish receives the response with its connection code,
 * message and tag, and the helpers read code and message from the JSON.
 */
package com.zentevia.asiaplayplayerkit.task;

import org.json.JSONException;

/**
 * Result callback of a VCMSConnectionTask, with helpers that read the "code" and "message" of a
 * VCMS JSON response.
 */
public interface VCMSRequestTaskResult {

    void taskFinish(String response, int connectionCode, String message, String tag);

    int getCode(String jsonData) throws JSONException;

    String getMessage(String jsonData) throws JSONException;
}

/*
 * Receives a finished request's status, message, body and tag; handling cancellation is optional.
 */
package com.zentevia.asiaplayplayerkit.task;

public interface HttpConnectionTaskCallback {
    void onTaskComplete(int responseCode, String responseMessage, String body, String tag);

    default void onTaskCancel() {}
}

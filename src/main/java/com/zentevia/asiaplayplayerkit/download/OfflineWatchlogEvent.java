/*
 * A callback with a single method, so it can be given as a lambda.
 */
package com.zentevia.asiaplayplayerkit.download;

/**
 * Result of sending the stored offline watch logs, as an error code and message.
 */
public interface OfflineWatchlogEvent {

    void onOfflineWatchlog(String errorCode, String errorMessage);
}

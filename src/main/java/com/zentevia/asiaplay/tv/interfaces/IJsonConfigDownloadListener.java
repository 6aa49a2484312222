/*
 * Reports a download either as plain success or as an error code with an exception.
 */
package com.zentevia.asiaplay.tv.interfaces;

/**
 * Result of downloading a JSON config file. A ConfigNotAvailableException as the exception means
 * the file was read but holds nothing for this device.
 */
public interface IJsonConfigDownloadListener {
    void onSuccess();

    void onError(int errorCode, Exception exception);
}

package com.zentevia.asiaplayplayerkit.watchlog;

/**
 * Receives the outcome of each online watch-log request made by CMSWatchMonitor. Only HTTP 200
 * counts as success.
 */
public interface OnCMSWatchLogResponseListener {
    /**
     * The watch log request succeeded
     */
    public void onCMSWatchSuccess();

    /**
     * The watch log request failed (ex: 401 Unauthorized)
     *
     * @param responseCode HTTP response code of the request
     * @param message      default message
     * @param code         if the response body is in json format, this is ["code"] field
     * @param subMessage   if the response body is in json format, this is ["message"] field
     */
    public void onCMSWatchFailResponse(int responseCode, String message, String code, String subMessage);
}

/*
 * A checked exception that keeps the HTTP status code and error body as public final fields.
 */
package com.zentevia.asiaplay.cloud.exception;

/**
 * An HTTP error answer: the status code, the status message and the raw error body (null when
 * there was none or it could not be read).
 */
public class CPHttpException extends Exception {
    public final int code;
    public final String errorBody;

    public CPHttpException(int code, String message, String errorBody) {
        // The message reads, for example, "HTTP 404 Not Found" for code 404.
        super("HTTP " + code + " " + message);
        this.code = code;
        this.errorBody = errorBody;
    }
}

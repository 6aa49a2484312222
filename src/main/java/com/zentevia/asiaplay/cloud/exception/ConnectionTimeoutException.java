/*
 * Checked exception with no fields of its own; it can carry a message, a wrapped cause, or
 * neither.
 */
package com.zentevia.asiaplay.cloud.exception;

public class ConnectionTimeoutException extends Exception {
    public ConnectionTimeoutException(String detailMessage) {
        super(detailMessage);
    }

    public ConnectionTimeoutException() {

    }

    public ConnectionTimeoutException(Throwable throwable) {
        super(throwable);
    }
}

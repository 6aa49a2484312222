/*
 * An unchecked exception that carries no message and no cause.
 */
package com.zentevia.asiaplay.commonlib.time;

public class SimpleDuration$CustomDurationParseException extends RuntimeException {
    public SimpleDuration$CustomDurationParseException() {
    }
}

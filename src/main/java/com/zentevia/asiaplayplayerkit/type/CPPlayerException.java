/*
 * A checked exception for player errors, with the three usual message and cause constructors.
 */
package com.zentevia.asiaplayplayerkit.type;

public class CPPlayerException extends Exception {

    public CPPlayerException(String message) {
        super(message);
    }

    public CPPlayerException(Throwable cause) {
        super(cause);
    }

    public CPPlayerException(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * Routes player-kit log calls through one global switch, loggingEnabled, which starts false. When
 * it is on, i, v, w and e hand one formatted line to the installed Printer if there is one, and
 * otherwise write to android.util.Log at the matching level. d always writes to Log.d and ignores
 * the printer. All state sits in public static fields, so any setting affects every caller at
 * once.
 */
package com.zentevia.asiaplayplayerkit.log;

import android.util.Log;

public class PlayerLogger {
    public static boolean loggingEnabled = false;

    public static Printer logPrinter = null;
    /**
     * Example: ("Player", "load failed", null) gives "Player: load failed"; a non-null throwable
     * adds a newline and its toString text, without a stack trace.
     */
    public static String combindTagAndDescription(String TAG, String message, Throwable throwable) {
        StringBuilder sb = new StringBuilder();

        sb.append(TAG);
        sb.append(": ");
        sb.append(message);

        if (throwable != null) {
            sb.append("\n");
            sb.append(throwable.toString());
        }
        return sb.toString();
    }
    public static void d(String TAG, String message) {
        if (loggingEnabled) {
            Log.d(TAG, message);
        }
    }
    public static void e(String TAG, String message) {
        e(TAG, message, null);
    }
    public static void e(String TAG, String message, Throwable throwable) {
        if (loggingEnabled) {
            // Only the Log.e fallback receives the throwable object itself; a printer gets just
            // its toString text.
            if (logPrinter != null) {
                logPrinter.println(combindTagAndDescription(TAG, message, throwable));
            } else {
                if (throwable != null) {
                    Log.e(TAG, message, throwable);
                } else {
                    Log.e(TAG, message);
                }
            }
        }
    }
    public static void enableLogger(boolean enable) {
        loggingEnabled = enable;
    }
    public static void i(String TAG, String message) {
        if (loggingEnabled) {
            if (logPrinter != null) {
                logPrinter.println(combindTagAndDescription(TAG, message, null));
            } else {
                Log.i(TAG, message);
            }
        }
    }
    public static boolean isLoggingEnabled() {
        return loggingEnabled;
    }
    /**
     * Null sends output back to android.util.Log.
     */
    public static void setLogPrinter(Printer logger) {
        logPrinter = logger;
    }
    public static void v(String TAG, String message) {
        if (loggingEnabled) {
            if (logPrinter != null) {
                logPrinter.println(combindTagAndDescription(TAG, message, null));
            } else {
                Log.v(TAG, message);
            }
        }
    }
    public static void w(String TAG, String message) {
        if (loggingEnabled) {
            if (logPrinter != null) {
                logPrinter.println(combindTagAndDescription(TAG, message, null));
            } else {
                Log.w(TAG, message);
            }
        }
    }

    public interface Printer {
        void println(String message);
    }
}

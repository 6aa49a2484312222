/*
 * Thin wrapper over android.util.Log that writes every message under the single tag "CPLog". The
 * debug, info and verbose calls, lifecycle logging included, print only when debugEnabled is true,
 * while the error calls always print. The short aliases just forward to these. Key-value forms
 * print as "key : value".
 */
package com.zentevia.asiaplay.tv.utils;

import android.util.Log;

import com.zentevia.asiaplay.tv.develop.DevelopController;

public class CPLog {
    public static final String tag = CPLog.class.getSimpleName();
    public static final String TAG = tag;
    /**
     * Read once when the class loads, so switching develop mode later has no effect on logging
     * until the process restarts.
     */
    public static final boolean debugEnabled = DevelopController.isDevelopEnabled();

    public static void debugWithClass(Class clazz, Object messageObject) {
        if (debugEnabled) {
            // String concatenation prints a null messageObject as "null" rather than throwing, but
            // a null clazz throws on getSimpleName.
            Log.d(tag, clazz.getSimpleName() + " : " + messageObject);
        }
    }

    public static void debug(String message) {
        if (debugEnabled) {
            Log.d(tag, message);
        }
    }

    public static void debugWithValue(String key, Object value) {
        if (debugEnabled) {
            Log.d(tag, key + " : " + value);
        }
    }

    public static void debug(String key, Object value) {
        debugWithValue(key, value);
    }

    public static void log(String key, Object value) {
        debugWithValue(key, value);
    }

    public static void d(String key, Object value) {
        debugWithValue(key, value);
    }

    /**
     * Error output ignores debugEnabled, so it shows even when develop mode is off.
     */
    public static void errorWithClass(Class clazz, Object messageObject) {
        Log.e(tag, clazz.getSimpleName() + " : " + messageObject);
    }

    public static void error(String message) {
        Log.e(tag, message);
    }

    public static void errorWithValue(String key, String value) {
        Log.e(tag, key + " : " + value);
    }

    public static void error(String key, String value) {
        errorWithValue(key, value);
    }

    /**
     * Passes the throwable to Log.e so its stack trace is printed as well.
     */
    public static void errorWithThrowable(String message, Throwable tr) {
        Log.e(tag, message, tr);
    }

    public static void info(String key, Object value) {
        if (debugEnabled) {
            Log.i(tag, key + " : " + value);
        }
    }

    public static void info(String message) {
        if (debugEnabled) {
            Log.i(tag, message);
        }
    }

    public static void logLifeCycle(Class clazz, LifeCycleEvent event) {
        // Goes through debugWithValue, so it is gated like debug output; ON_RESUME from
        // MainActivity logs "LifeCycle : MainActivity - onResume". The String.format still runs
        // when nothing is printed.
        debugWithValue("LifeCycle", String.format("%s - %s", clazz.getSimpleName(), event.getLabel()));
    }

    public static void verbose(String message) {
        if (debugEnabled) {
            Log.v(tag, message);
        }
    }

    public static void verboseWithValue(String key, Object value) {
        if (debugEnabled) {
            Log.v(tag, key + " : " + value);
        }
    }

    public static void verbose(String key, Object value) {
        verboseWithValue(key, value);
    }

    public static void v(String message) {
        verbose(message);
    }

    public static void v(String key, Object value) {
        verboseWithValue(key, value);
    }

    public enum LifeCycleEvent {
        ON_CREATE("onCreate"),
        ON_RESTART("onRestart"),
        ON_START("onStart"),
        ON_RESUME("onResume"),
        ON_PAUSE("onPause"),
        ON_STOP("onStop"),
        ON_DESTROY("onDestroy"),
        ON_NEWINTENT("onNewIntent"),
        ON_ATTACH("onAttach"),
        ON_CREATEVIEW("onCreateView"),
        ON_VIEWCREATED("onViewCreated"),
        ON_ACTIVITYCREATED("onActivityCreated"),
        ON_DESTROYVIEW("onDestroyView"),
        ON_DETACH("onDetach");

        /**
         * Method name text that logLifeCycle prints.
         */
        public final String label;

        LifeCycleEvent(String s) {
            label = s;
        }

        public String getLabel() {
            return label;
        }
    }
}

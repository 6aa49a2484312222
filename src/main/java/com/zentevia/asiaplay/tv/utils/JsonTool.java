/*
 * Holds a single listener interface for a request failure that carries no details.
 */
package com.zentevia.asiaplay.tv.utils;

/**
 * Listener types for JSON requests.
 */
public class JsonTool {

    /**
     * A failure listener that needs no detail of the failure.
     */
    public interface OnFailureListener {
        void onFailure();
    }
}

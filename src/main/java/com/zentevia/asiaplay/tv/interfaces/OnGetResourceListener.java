/*
 * Generic over the value's type; errors arrive as a reason string, not an exception.
 */
package com.zentevia.asiaplay.tv.interfaces;

/**
 * Delivers a value obtained asynchronously, or the reason it could not be obtained.
 */
public interface OnGetResourceListener<T> {
    void onResult(T value);

    void onError(String reason);
}

/*
 * Single-method callback through which a focus master is told to sync focus.
 */
package com.zentevia.asiaplay.tv.interfaces;

public interface FocusChangeSyncToMaster {
    void syncFocus();
}

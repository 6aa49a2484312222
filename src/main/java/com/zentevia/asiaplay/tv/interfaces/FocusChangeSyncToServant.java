/*
 * Single no-argument callback, syncFocusFromMaster, for the servant side of focus syncing.
 */
package com.zentevia.asiaplay.tv.interfaces;

public interface FocusChangeSyncToServant {
    void syncFocusFromMaster();
}

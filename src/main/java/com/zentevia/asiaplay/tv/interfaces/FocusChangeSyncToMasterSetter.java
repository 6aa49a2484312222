/*
 * Single setter through which an object is given its FocusChangeSyncToMaster instance.
 */
package com.zentevia.asiaplay.tv.interfaces;

public interface FocusChangeSyncToMasterSetter {
    void setFocusSyncMaster(FocusChangeSyncToMaster master);
}

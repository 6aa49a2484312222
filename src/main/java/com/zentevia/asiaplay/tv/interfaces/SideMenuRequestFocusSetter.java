/*
 * Setter that hands an object the SideMenuRequestFocusReceiver to keep.
 */
package com.zentevia.asiaplay.tv.interfaces;

public interface SideMenuRequestFocusSetter {
    void setFocusRequestReceiver(SideMenuRequestFocusReceiver receiver);
}

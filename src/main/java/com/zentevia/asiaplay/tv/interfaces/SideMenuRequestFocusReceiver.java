/*
 * Single no-argument callback, onRequestFocus, for side menu focus requests.
 */
package com.zentevia.asiaplay.tv.interfaces;

public interface SideMenuRequestFocusReceiver {
    void onRequestFocus();
}

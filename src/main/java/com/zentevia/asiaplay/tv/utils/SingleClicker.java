/*
 * Filters repeated clicks: isRapidClick reports true for a click within 600 ms of the last
 * accepted one.
 */
package com.zentevia.asiaplay.tv.utils;

public class SingleClicker {
    public long lastClickTime = 0;
    private static final long INTERVAL = 600;//ms

    public boolean isRapidClick() {
        boolean isRapidClick;
        long currentClickTime = System.currentTimeMillis();

        isRapidClick = currentClickTime - lastClickTime < INTERVAL;
        // Only accepted clicks move the window, so clicks at 0, 500 and 1000 ms are accepted,
        // rejected and accepted.
        if (!isRapidClick) {
            lastClickTime = currentClickTime;
        }

        return isRapidClick;
    }
}

/*
 * Names five video resize modes, each carrying a fixed int code from 0 to 4 that resizeMode()
 * returns.
 */
package com.zentevia.asiaplayplayerkit.player;

public enum PlayerResizeMode {
    //@formatter:off
    RESIZE_MODE_FIT(0),
    RESIZE_MODE_FIXED_WIDTH(1),
    RESIZE_MODE_FIXED_HEIGHT(2),
    RESIZE_MODE_FILL(3),
    RESIZE_MODE_ZOOM(4);
    //@formatter:on

    public int resizeMode;

    PlayerResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public int resizeMode() {
        return resizeMode;
    }
}

package com.zentevia.asiaplay.tv.events;

/**
 * Event carrying whether the main activity window is focused.
 */
public class MainActivityWindowFocusedEvent {
    /**
     * Public and mutable, so a receiver can read or change the flag directly as well as through
     * getFocused.
     */
    public boolean focused;

    public MainActivityWindowFocusedEvent(boolean focused) {
        this.focused = focused;
    }

    public boolean getFocused() {
        return this.focused;
    }
}

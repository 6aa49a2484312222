/*
 * Base for key-sequence triggers: subclasses examine each key event in onKeyEvent and call
 * trigger, which notifies the one listener set, if any.
 */
package com.zentevia.asiaplay.tv.utils;

import android.view.KeyEvent;

/**
 * Fires an action when the key events fed to it match its rule.
 */
public abstract class KeyEventActionTrigger {

    public interface ActionListener {
        void onTriggered();
    }

    public ActionListener listener;

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public abstract void onKeyEvent(KeyEvent event);

    public void trigger() {
        if (listener != null) {
            listener.onTriggered();
        }
    }
}

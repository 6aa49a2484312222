/*
 * setFocused defaults to switching the focus effect, so implementers need only
 * setFocusEffectEnabled but may override setFocused.
 */
package com.zentevia.asiaplay.tv.interfaces;

/**
 * A fragment whose focus effect the host activity switches when it becomes or stops being the top
 * one.
 */
public interface IFocusable {
    void setFocusEffectEnabled(boolean enabled);

    default void setFocused(boolean focused) {
        setFocusEffectEnabled(focused);
    }
}

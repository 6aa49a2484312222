/*
 * A single callback without arguments, run once the action ends.
 */
package com.zentevia.asiaplay.tv.interfaces;

/**
 * Tells the caller that an action (a load, a check, a focus move) has finished.
 */
public interface IActionNotify {
    void onAction();
}

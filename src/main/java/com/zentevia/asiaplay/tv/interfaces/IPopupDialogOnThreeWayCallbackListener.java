/*
 * Three-button popup callback with one method per button, first to third.
 */
package com.zentevia.asiaplay.tv.interfaces;

public interface IPopupDialogOnThreeWayCallbackListener {
    void onFirstButtonClick();
    void onSecondButtonClick();
    void onThirdButtonClick();
}

/*
 * Two-button popup callback with one method for positive, one for negative.
 */
package com.zentevia.asiaplay.tv.interfaces;

public interface IPopupDialogOnButtonClickListener {
    void onPositiveClick();
    void onNegativeClick();
}

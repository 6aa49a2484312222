package com.zentevia.asiaplay.tv.interfaces;

/**
 * Back-press hook a fragment can consume.
 */
public interface OnFragmentBackPressedListener {
    /**
     * @return true if the listener has consumed the back press event.
     */
    boolean onBackPressed();
}

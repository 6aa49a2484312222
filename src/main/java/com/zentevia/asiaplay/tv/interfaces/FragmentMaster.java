package com.zentevia.asiaplay.tv.interfaces;

import androidx.fragment.app.Fragment;

/**
 * Implemented by whatever hosts and switches fragments.
 */
public interface FragmentMaster {
    /**
     * this function will notify FragmentMaster, that the show fragment is the fragment that user specify.
     */
    void showFragment(Fragment fragment);
}

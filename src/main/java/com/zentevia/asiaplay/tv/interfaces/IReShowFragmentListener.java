/*
 * One no-argument callback, onReShowFragment, for reshowing a fragment.
 */
package com.zentevia.asiaplay.tv.interfaces;

public interface IReShowFragmentListener {
    void onReShowFragment();
}

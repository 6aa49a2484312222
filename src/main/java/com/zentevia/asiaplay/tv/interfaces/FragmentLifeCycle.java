/*
 * Fragment start and stop hooks, plus a flag saying whether they're enabled.
 */
package com.zentevia.asiaplay.tv.interfaces;

public interface FragmentLifeCycle {
    void    onFragmentStart();
    void    onFragmentStop();
    boolean isLifeCycleEnabled();
}

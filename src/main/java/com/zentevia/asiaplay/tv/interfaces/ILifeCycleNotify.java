/*
 * Two-call notification pair marking where a lifecycle starts and ends.
 */
package com.zentevia.asiaplay.tv.interfaces;

public interface ILifeCycleNotify {
    void onLifeCycleStart();
    void onLifeCycleEnd();
}

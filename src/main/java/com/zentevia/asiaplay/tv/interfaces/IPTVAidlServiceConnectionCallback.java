/*
 * Two callbacks without arguments, one for each change of the binding's state.
 */
package com.zentevia.asiaplay.tv.interfaces;

/**
 * Connection state of an operator's bound AIDL service.
 */
public interface IPTVAidlServiceConnectionCallback {
    void onServiceConnected();

    void onServiceDisconnected();
}

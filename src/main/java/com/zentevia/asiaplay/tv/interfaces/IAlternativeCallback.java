/*
 * Two callbacks without arguments; the caller runs one per outcome.
 */
package com.zentevia.asiaplay.tv.interfaces;

/**
 * Reports which of two outcomes a check or request had.
 */
public interface IAlternativeCallback {
    void onSuccess();

    void onFailure();
}

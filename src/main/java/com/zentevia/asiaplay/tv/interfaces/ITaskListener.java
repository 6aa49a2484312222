/*
 * Task outcome callback with separate no-argument success and failure methods.
 */
package com.zentevia.asiaplay.tv.interfaces;

public interface ITaskListener {
    void onTaskSuccess();
    void onTaskFailure();
}

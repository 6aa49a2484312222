/*
 * Logs a debug line when its lifecycle owner resumes and another when it pauses; the two methods
 * do nothing else, so registering it only traces resume and pause.
 */
package com.zentevia.asiaplay.tv.fragment;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.zentevia.asiaplay.tv.utils.CPLog;

public class FragmentLifecycleObserver implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void connectListener() {
        CPLog.debugWithValue("LifeCycleObserver","connectListener");

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void disconnectListener() {
        CPLog.debugWithValue("LifeCycleObserver","disconnectListener");
    }
}

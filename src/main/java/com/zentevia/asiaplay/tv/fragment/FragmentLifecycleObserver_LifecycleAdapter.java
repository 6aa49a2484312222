/*
 * Routes lifecycle events to a FragmentLifecycleObserver: ON_RESUME calls connectListener and
 * ON_PAUSE calls disconnectListener, and every other event is ignored. When a MethodCallsLogger is
 * supplied, each call runs only if its approveCall allows it.
 */
package com.zentevia.asiaplay.tv.fragment;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class FragmentLifecycleObserver_LifecycleAdapter implements GeneratedAdapter {

    public final FragmentLifecycleObserver mReceiver;

    public FragmentLifecycleObserver_LifecycleAdapter(FragmentLifecycleObserver receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The receiver has no catch-all handler, so the onAny pass does nothing.
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_RESUME) {
            // A null logger means the method is called directly without asking for approval.
            if (!hasLogger || logger.approveCall("connectListener", 1)) {
                this.mReceiver.connectListener();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("disconnectListener", 1)) {
                this.mReceiver.disconnectListener();
            }
            return;
        }
    }
}

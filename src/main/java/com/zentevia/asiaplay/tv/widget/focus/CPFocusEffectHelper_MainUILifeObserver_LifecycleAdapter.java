/*
 * Routes AndroidX lifecycle events to a CPFocusEffectHelper.MainUILifeObserver. ON_CREATE calls
 * onCreated, ON_STOP calls onStop and ON_DESTROY calls onDestroyed, each receiving the owner
 * passed in. Calls with onAny set do nothing, and all other events are ignored.
 */
package com.zentevia.asiaplay.tv.widget.focus;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class CPFocusEffectHelper_MainUILifeObserver_LifecycleAdapter implements GeneratedAdapter {

    /**
     * The observer that receives the callbacks; it is fixed at construction.
     */
    public final CPFocusEffectHelper.MainUILifeObserver observer;

    public CPFocusEffectHelper_MainUILifeObserver_LifecycleAdapter(CPFocusEffectHelper.MainUILifeObserver observer) {
        this.observer = observer;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Returns at once for the catch-all pass, so only calls for a specific event reach the
        // observer.
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_CREATE) {
            // When a MethodCallsLogger is given, its approveCall decides whether the method runs.
            // Without a logger, the call always goes ahead.
            if (!hasLogger || logger.approveCall("onCreated", 2)) {
                observer.onCreated(owner);
            }
            return;
        }

        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 2)) {
                observer.onStop(owner);
            }
            return;
        }

        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroyed", 2)) {
                observer.onDestroyed(owner);
            }
            return;
        }

    }
}

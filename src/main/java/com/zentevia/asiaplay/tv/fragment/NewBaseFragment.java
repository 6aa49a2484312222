/*
 * Base for the app's fragments, adding lifecycle logging, a foreground flag and focus-effect
 * handling. onFragmentStart and onFragmentStop set inForeground, which isLifeCycleEnabled reports.
 * They then pass the same call to each added, non-removing child fragment that implements
 * FragmentLifeCycle. onFocusChange records the last view to gain focus and runs the subclass hooks
 * in a fixed order around the focus effect. onAttach caches the host activity and application
 * context, and onDetach clears them.
 */
package com.zentevia.asiaplay.tv.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zentevia.asiaplay.tv.activity.NewBaseFragmentActivity;
import com.zentevia.asiaplay.tv.interfaces.FragmentLifeCycle;
import com.zentevia.asiaplay.tv.interfaces.FragmentMaster;
import com.zentevia.asiaplay.tv.interfaces.IFocusable;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

public abstract class NewBaseFragment extends Fragment implements View.OnFocusChangeListener, FragmentLifeCycle, IFocusable, OnFragmentKeyEventListener, NewBaseFragmentActivity.SystemSearchCallback {

    /**
     * The last view that gained focus through onFocusChange. It is not cleared when focus is lost,
     * so setFocusEffectEnabled still acts on it after focus has moved.
     */
    public View focusedView;
    /**
     * False until onFragmentStart runs.
     */
    public boolean inForeground = false;

    // Caching the hosting fragment activity in the memory would cause memory leaks, be careful
    public FragmentActivity hostActivity;
    // Caching the application context in the memory is safe.
    public Context appContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CPLog.logLifeCycle(getClass(), CPLog.LifeCycleEvent.ON_CREATEVIEW);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public boolean isSideMenuEnabled() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CPLog.logLifeCycle(getClass(), CPLog.LifeCycleEvent.ON_DESTROY);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CPLog.logLifeCycle(getClass(), CPLog.LifeCycleEvent.ON_DESTROYVIEW);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        CPLog.logLifeCycle(getClass(), CPLog.LifeCycleEvent.ON_DETACH);
        // Both cached references are dropped on detach, so they are null outside the span from
        // onAttach to onDetach.
        this.hostActivity = null;
        this.appContext = null;
    }

    public boolean isAttachedAndActive() {
        // All four checks must pass. During removal isAdded can still be true, which the
        // isRemoving check catches.
        return isAdded() && !isRemoving() && getActivity() != null && getContext() != null;
    }

    @Override
    public void onPause() {
        super.onPause();
        CPLog.logLifeCycle(getClass(), CPLog.LifeCycleEvent.ON_PAUSE);
    }

    public void showFragment(NewBaseFragment fragment) {
        // Does nothing once the activity is finishing or gone, or when it is not a FragmentMaster.
        if (CommonUtils.isActivityFinished(getActivity())) {
            return;
        }

        if (getActivity() instanceof FragmentMaster) {
            ((FragmentMaster) getActivity()).showFragment(fragment);
        }
    }

    public final void setForegroundState(boolean isForeground) {
        inForeground = isForeground;
    }

    @Override
    public void onResume() {
        super.onResume();
        CPLog.logLifeCycle(getClass(), CPLog.LifeCycleEvent.ON_RESUME);
    }

    @Override
    public void onStart() {
        super.onStart();
        CPLog.logLifeCycle(getClass(), CPLog.LifeCycleEvent.ON_START);
    }

    @Override
    public void onStop() {
        super.onStop();
        CPLog.logLifeCycle(getClass(), CPLog.LifeCycleEvent.ON_STOP);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CPLog.logLifeCycle(getClass(), CPLog.LifeCycleEvent.ON_VIEWCREATED);
    }

    @Override
    public void setFocusEffectEnabled(boolean enabled) {
        // Does nothing until some view has gained focus.
        if (focusedView != null) {
            if (enabled) {
                CPFocusEffectHelper.requestFocusOrTrigger(focusedView);
            } else {
                CPFocusEffectHelper.resetFocusEffect(focusedView);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        CPLog.debugWithClass(getClass(), "onConfigurationChanged");
    }

    public abstract void onFocusChangeStart(View v, boolean hasFocus);

    public abstract void onFocusChangeEnd(View v, boolean hasFocus);

    public abstract void onFocusChangeCompleted(View v, boolean hasFocus);

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        CPLog.debugWithClass(getClass(), "onFocusChange");
        if (hasFocus) {
            focusedView = v;
        }
        // The hooks always run in the same order: Start, then the focus effect, then End and
        // Completed, so End and Completed run after the effect has been applied.
        onFocusChangeStart(v, hasFocus);
        FragmentActivity activity = getActivity();
        if (activity instanceof NewBaseFragmentActivity) {
            if (hasFocus) {
                // While a NewBaseFragmentActivity reports a transition, the effect for gaining
                // focus is skipped but the effect for losing it is still applied. Any other host
                // gets the effect in both cases.
                if (!((NewBaseFragmentActivity) activity).isTransitioning()) {
                    CPFocusEffectHelper.processFocusEffect(v, true);
                }
            } else {
                CPFocusEffectHelper.processFocusEffect(v, false);
            }
        } else {
            CPFocusEffectHelper.processFocusEffect(v, hasFocus);
        }
        onFocusChangeEnd(v, hasFocus);
        onFocusChangeCompleted(v, hasFocus);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CPLog.logLifeCycle(getClass(), CPLog.LifeCycleEvent.ON_ACTIVITYCREATED);
    }

    @Override
    public void onFragmentStart() {
        CPLog.debugWithClass(getClass(), "onFragmentForeground");
        // The flag is set before the attached check, so isLifeCycleEnabled reflects this call even
        // when a detached fragment returns early without reaching its children.
        setForegroundState(true);

        try {
            if (!isAttachedAndActive()) {
                CPLog.debugWithClass(getClass(), "Fragment is not attached");
                //Fragment is not attached
                return;
            }

            // A child that extends this class forwards the call again to its own children, so the
            // call spreads through the whole tree of nested fragments.
            for (final Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment.isAdded() && !fragment.isRemoving()) {
                    if (fragment instanceof FragmentLifeCycle) {
                        ((FragmentLifeCycle) fragment).onFragmentStart();
                    }
                }
            }
        } catch (Exception e) {
            // An exception from any child is printed and ends the loop, so the children after it
            // miss this call.
            e.printStackTrace();
        }
    }

    @Override
    public boolean isLifeCycleEnabled() {
        return inForeground;
    }

    @Override
    public void onFragmentStop() {
        CPLog.debugWithClass(getClass(), "onFragmentBackground");
        // Works like onFragmentStart in reverse: the flag turns false first, then the children get
        // onFragmentStop.
        setForegroundState(false);

        try {
            if (!isAttachedAndActive()) {
                //Fragment is not attached
                CPLog.debugWithClass(getClass(), "Fragment is not attached");
                return;
            }

            for (final Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment.isAdded() && !fragment.isRemoving()) {
                    if (fragment instanceof FragmentLifeCycle) {
                        ((FragmentLifeCycle) fragment).onFragmentStop();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        CPLog.logLifeCycle(getClass(), CPLog.LifeCycleEvent.ON_ATTACH);
        // The cast requires the context to be a FragmentActivity; any other context throws
        // ClassCastException here.
        this.hostActivity = (FragmentActivity) context;
        this.appContext = hostActivity.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CPLog.logLifeCycle(getClass(), CPLog.LifeCycleEvent.ON_CREATE);
    }
}

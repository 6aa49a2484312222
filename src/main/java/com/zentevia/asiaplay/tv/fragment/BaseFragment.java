/*
 * Gives fragments lifecycle logging, a foreground flag, focus-effect handling and focus
 * restoration when the fragment is shown again. onPause always calls enterBackground, while
 * onResume calls enterForeground only when this fragment is the host activity's top fragment or is
 * nested under it. Both calls set the flag and then recurse into child fragments that extend this
 * class. onFocusChange stores the last focused view, which onReShowFragment later refocuses.
 * Subclasses supply onFocusStateChanged, which runs after the focus effect on every focus change.
 */
package com.zentevia.asiaplay.tv.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zentevia.asiaplay.tv.activity.BaseFragmentActivity;
import com.zentevia.asiaplay.tv.interfaces.IReShowFragmentListener;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

import java.util.List;

/**
 * BaseFragment used for common call back
 */

public abstract class BaseFragment extends Fragment implements View.OnFocusChangeListener, IReShowFragmentListener {
    /**
     * Uses the runtime subclass's simple name, so each subclass logs under its own tag.
     */
    public final String tag = getClass().getSimpleName();
    /**
     * Set only when a view gains focus and never cleared when focus is lost, so it keeps the most
     * recent focus target for onReShowFragment.
     */
    public View focusedView;
    /**
     * Holds the host from onAttach until onDetach sets it back to null.
     */
    public Activity activity;
    public boolean foreground = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        logLifecycle("onAttach");

        // Requires the context to be an Activity; any other context fails the cast.
        activity = (Activity) context;
        Context applicationContext = activity.getApplicationContext();
        // The back stack is dumped on both attach and detach, but only for hosts of this activity
        // type.
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).dumpBackStack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logLifecycle("onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logLifecycle("onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        logLifecycle("onDetach");
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).dumpBackStack();
        }
        activity = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        logLifecycle("onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        logLifecycle("onDestroyView");
    }

    @Override
    public void onStart() {
        super.onStart();
        logLifecycle("onStart");
    }

    /**
     * A fragment that is being removed counts as detached even though isAdded is still true.
     */
    public boolean isFragmentAttached() {
        return isAdded() && !isRemoving() && getActivity() != null && getContext() != null;
    }

        public synchronized boolean getForeground() {
            return foreground;
        }
    /**
     * For a subclass named MyFragment, logLifecycle("onPause") logs "MyFragment - onPause".
     */
    public final void logLifecycle(String log) {
        String msg = String.format("%s - %s", this.getClass().getSimpleName(), log);
        CPLog.debugWithValue(tag, msg);
    }
    @Override
    public void onPause() {
        super.onPause();
        logLifecycle("onPause");
        // The try block keeps an exception thrown by a subclass override of enterBackground from
        // leaving the lifecycle callback.
        try {
            enterBackground();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void enterBackground() {
        logLifecycle("onEnterBackground");

        // The flag is cleared before the attach check, so a detached fragment is still marked
        // background.
        setForeground(false);
        try {
            if (!isFragmentAttached()) {
                String err = "Fragment is not attached";
                Log.e(tag, err);
                return;
            }
            if (getChildFragmentManager() == null)
                return;
            List<Fragment> fragmentList = getChildFragmentManager().getFragments();
            if (fragmentList == null)
                return;
            // Children are backgrounded whether or not they are attached; each child's own call
            // does the attach check and recurses further.
            for (Fragment f : fragmentList) {
                if (f instanceof BaseFragment) {
                    BaseFragment fragment = (BaseFragment) f;
                    fragment.enterBackground();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void enterForeground() {
        logLifecycle("onEnterForeground");
        // The flag is set to true even when the attach check below returns early.
        setForeground(true);
        try {
            if (!isFragmentAttached()) {
                String err = "Fragment is not attached";
                Log.e(tag, err);
                return;
            }
            // Restores clickability on the fragment's root view each time it comes to the
            // foreground.
            if (getView() != null)
                getView().setClickable(true);
            if (getChildFragmentManager() == null)
                return;
            List<Fragment> fragmentList = getChildFragmentManager().getFragments();
            if (fragmentList == null)
                return;
            for (Fragment f: fragmentList) {
                if (f instanceof BaseFragment) {
                    BaseFragment fragment = (BaseFragment) f;
                    // Unlike enterBackground, only attached children are brought to the
                    // foreground.
                    if (fragment.isFragmentAttached())
                        fragment.enterForeground();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final synchronized void setForeground(boolean value) {
        this.foreground = value;
    }

    @Override
    public void onResume() {
        super.onResume();
        logLifecycle("onResume");

        // The host must be a BaseFragmentActivity, because getTopFragment is called on the cast
        // result.
        Fragment f = ((BaseFragmentActivity) getActivity()).getTopFragment();
        if (f == null) {
            String err = "null top fragment";
            Log.e(tag, err);
            return;
        }
        if (f == this) {
            try {
                enterForeground();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Walks up the parent chain. For example, if this child C is hosted in P, and P is
            // hosted in top fragment T, the loop checks P and then T, which matches, so C enters
            // the foreground. With no match the fragment stays in the background.
            Fragment parent = this.getParentFragment();
            while (parent != null) {
                if (parent == f) {
                    try {
                        enterForeground();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                parent = parent.getParentFragment();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        logLifecycle("onConfigurationChanged");
    }

    /**
     * Called from onFocusChange with the view and its focus state.
     *
     * @param focused whether the view get focused
     * @see CPFocusEffectHelper
     */
    public abstract void onFocusStateChanged(View v, boolean focused);

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // save current focused view in a variable
        // so the focused view can be used when Fragment reshow
        if (hasFocus) {
            // Only focus gains are stored, so focusedView still points to the last focused view
            // after focus leaves the fragment.
            focusedView = v;
        }
        // only process focus effect when attached to an activity
        FragmentActivity activity = getActivity();
        // Without an activity the focus effect is skipped, but onFocusStateChanged below still
        // runs.
        if (activity != null) {
            if (activity instanceof BaseFragmentActivity) {
                BaseFragmentActivity fragmentActivity = (BaseFragmentActivity) activity;
                if (hasFocus) {
                    // only process focus effect if focus effect is not suppressed
                    if (!fragmentActivity.isFocusEffectSuppressed()) {
                        CPFocusEffectHelper.processFocusEffect(v, hasFocus);
                    }
                } else {
                    // focus lost: always process leave focus effect
                    CPFocusEffectHelper.processFocusEffect(v, hasFocus);
                }
            } else {
                // Hosts of other activity types never suppress effects.
                CPFocusEffectHelper.processFocusEffect(v, hasFocus);
            }
        }

        onFocusStateChanged(v, hasFocus);
    }

    @Override
    public void onReShowFragment() {
        CPLog.debugWithValue(tag, "onReShow");
        if (focusedView != null) {
            // Does nothing if no view has gained focus since the fragment was created.
            CPFocusEffectHelper.requestFocusOrTrigger(focusedView);
        }
    }

}

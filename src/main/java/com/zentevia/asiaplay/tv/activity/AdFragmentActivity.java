/*
 * Hosts one fragment at a time in a container view and routes hardware keys to it, for subclasses
 * that supply initViews and initData, which onCreate runs in that order right after
 * super.onCreate. showFragment swaps the fragment and makes it the key target only if it
 * implements OnFragmentKeyEventListener, and dispatchKeyEvent offers each event to that target
 * before the framework. onFocusChange, on views that register this activity, draws or clears the
 * focus effect through CPFocusEffectHelper according to a shared suppression flag.
 */
package com.zentevia.asiaplay.tv.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AdFragmentActivity extends AppCompatActivity implements View.OnFocusChangeListener {
    public static final String TAG = AdFragmentActivity.class.getSimpleName();
    /**
     * Key target for dispatchKeyEvent; written only by showFragment and cleared in onDestroy.
     */
    public OnFragmentKeyEventListener keyEventListener;
    /**
     * Container that showFragment replaces into; a change through setContentViewId affects only
     * later showFragment calls.
     */
    public int contentViewId = R.id.activity_main_content;
    /**
     * Read on every focus change; while true, views get their effect cleared instead of drawn.
     */
    public AtomicBoolean focusEffectSuppressed = new AtomicBoolean(false);

    public abstract void initViews();

    public abstract void initData();

    public void showFragment(Fragment fragment) {
        // A null fragment is ignored and leaves the current key target unchanged.
        if (fragment == null) return;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The transaction is not added to the back stack, so popping cannot bring back the
        // replaced fragment.
        ft.replace(contentViewId, fragment);
        // commit only schedules the change, so the key target below is set before the new fragment
        // has its views.
        ft.commit();
        // A fragment that does not implement the listener clears the previous listener,
        // so keys do not go to a fragment that was replaced.
        if (fragment instanceof OnFragmentKeyEventListener) {
            keyEventListener = (OnFragmentKeyEventListener) fragment;
        } else {
            keyEventListener = null;
        }
    }

    public void setContentViewId(int viewId) {
        contentViewId = viewId;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        CPLog.debug(TAG, "dispatchKeyEvent keycode= " + event.getKeyCode() + ", action= " + event.getAction());
        boolean consumed = false;
        // Order matters: onKeyDown is tried first for every event, then onKeyLongPress on ACTION_UP
        // and onKeyUp on ACTION_DOWN, as in NewBaseFragmentActivity. The first handler that
        // returns true stops the event from reaching the framework.
        if (keyEventListener != null) {
            consumed = keyEventListener.onKeyDown(event.getKeyCode(), event);
            if (!consumed && event.getAction() == KeyEvent.ACTION_UP)
                consumed = keyEventListener.onKeyLongPress(event.getKeyCode(), event);
            if (!consumed && event.getAction() == KeyEvent.ACTION_DOWN)
                consumed = keyEventListener.onKeyUp(event.getKeyCode(), event);
        }
        if (consumed) {
            return consumed;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Finishes at once; since showFragment never uses the back stack, there is no fragment
        // entry to pop first.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        keyEventListener = null;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        CPLog.debug(TAG, "FocusChange: " + hasFocus);

        boolean isEffectSuppressed = this.focusEffectSuppressed.get();

        // While suppressed, gaining and losing focus both clear the effect, so nothing is drawn
        // until the flag is reset.
        if (isEffectSuppressed) {
            CPFocusEffectHelper.clearFocusEffect(v);
        } else {
            CPFocusEffectHelper.processFocusEffect(v, hasFocus);
        }

        if (hasFocus) {
            this.focusEffectSuppressed.get();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

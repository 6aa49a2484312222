/*
 * Base for fragment-hosting screens: onCreate runs the hooks initLayout, initState (which calls
 * onInitContent) and onInitViews in that order, then watches the back stack so the fragment left
 * on top is brought to the foreground. Key events go first to a listener registered through
 * setContentFragment, and a boolean flag decides whether CPFocusEffectHelper may draw the focus
 * effect on the focused view. While resumed, the same no-internet broadcast as BaseActivity opens
 * NetworkAlertActivity. Back clears the whole fragment back stack in one press, or finishes when
 * it is empty.
 */
package com.zentevia.asiaplay.tv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.fragment.BaseFragment;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.model.Video;
import com.zentevia.asiaplay.tv.task.ToDoTask;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.ToDoTaskChannel;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

public abstract class BaseFragmentActivity extends AppCompatActivity implements ToDoTaskChannel.ToDoTaskConsumer, ToDoTaskChannel.ToDoTaskPollingProcessor {

    public static final String TAG = BaseFragmentActivity.class.getSimpleName();
    /**
     * Set by suppressFocusEffect and cleared by enableFocusEffect or resumeFocusEffect; checked by
     * onWindowFocusChanged, showFocusEffect, showBlueRectFocusInternal and updateFocus, but not by
     * applyFocusEffectAt, loseFocus or applyWindowFocusEffect itself.
     */
    public boolean focusEffectSuppressed;
    /**
     * Written only by setContentFragment and cleared in onDestroy; while null, dispatchKeyEvent
     * goes straight to the framework.
     */
    public OnFragmentKeyEventListener keyEventListener;
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (TextUtils.equals(intent.getAction(), "broadcast no internet connect")) {
                Intent openIntent = new Intent(context, NetworkAlertActivity.class);
                openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(openIntent);
            }
        }
    };
    /**
     * Stored by setContentFragment and not read in this class; subclasses such as
     * FoxconnGTSSOActivity test it.
     */
    public Fragment contentFragment;

    public BaseFragmentActivity() {
    }

    /**
     * Does nothing unless the window has focus and some view holds focus.
     */
    public void applyWindowFocusEffect() {
        if (hasWindowFocus()) {
            View focusView = getCurrentFocus();
            if (focusView != null) {
                CPFocusEffectHelper.requestFocusOrTrigger(focusView);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining window focus redraws only when not suppressed, while losing it clears the
        // effect whatever the flag says.
        if (hasFocus) {
            if (!focusEffectSuppressed)
                applyWindowFocusEffect();
        } else {
            CPFocusEffectHelper.clearFocusEffect(getCurrentFocus());
        }
    }

    /**
     * Both values are stored independently, so a null listener stops key forwarding even when a
     * fragment is given.
     */
    public void setContentFragment(Fragment contentFragment, OnFragmentKeyEventListener keyEventListener) {
        this.contentFragment = contentFragment;
        this.keyEventListener = keyEventListener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        CPLog.debug("KeyCodeTest", "BaseFragmentActivity dispatchKeyEvent keycode= " + event.getKeyCode() + ", action= " + event.getAction());
        boolean consumed = false;
        // Same order as AdFragmentActivity and NewBaseFragmentActivity: onKeyDown first for every
        // event, then onKeyLongPress on ACTION_UP and onKeyUp on ACTION_DOWN; a true result skips
        // framework dispatch.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        CPLog.debug("KeyCodeTest", "BaseFragmentActivity onKeyDown keycode= " + keyCode + ", action= " + event.getAction());
        // Only logs; dispatchKeyEvent does not call this, the framework reaches it through
        // super.dispatchKeyEvent.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void applyFocusEffectAt(View focusView, float positionX, float positionY) {
        // Draws at the given position without checking the suppression flag.
        CPFocusEffectHelper.updateFocusLegacy(focusView, positionX, positionY);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void clearFocusEffect() {
        CPFocusEffectHelper.clearFocusEffect(getCurrentFocus());
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void showBlueRectFocusInternal(View focusView, int positionX, Bitmap previewPic, Video video) {
        if (this.focusEffectSuppressed)
            return;
        // Draws only for a non-null view that currently has focus, and only after the suppression
        // check above.
        if (focusView != null && focusView.hasFocus())
            CPFocusEffectHelper.processFocusEffect(focusView, true);
    }

    public void showFocusEffect(View focusView) {
        if (this.focusEffectSuppressed)
            return;
        if (focusView != null && focusView.hasFocus())
            CPFocusEffectHelper.processFocusEffect(focusView, true);
    }

    /**
     * Sets the flag before clearing, so the currently drawn effect is removed and the checked
     * paths will not redraw it.
     */
    public void suppressFocusEffect() {
        focusEffectSuppressed = true;
        CPFocusEffectHelper.clearFocusEffect(getCurrentFocus());
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void resumeFocusEffect() {
        focusEffectSuppressed = false;
    }

    public void enableFocusEffect() {
        // Only clears the flag; the effect reappears on the next window focus gain or
        // showFocusEffect call.
        focusEffectSuppressed = false;
    }

    public boolean isFocusEffectSuppressed() {
        return focusEffectSuppressed;
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void setFocusEffectSuppressed(boolean suppressed) {
        // Routes to suppressFocusEffect or enableFocusEffect, so suppressing here also clears the
        // current effect.
        if (suppressed) {
            suppressFocusEffect();
        } else {
            enableFocusEffect();
        }
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void showBlueRectFocus(View focusView) {
        showBlueRectFocusInternal(focusView, 0, null, null);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void loseFocus(View focusView) {
        // Clears without consulting the suppression flag.
        CPFocusEffectHelper.clearFocusEffectLegacy(focusView);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void updateFocus(View focusView) {
        if (this.focusEffectSuppressed)
            return;
        // The cast throws if the content view is not a FrameLayout; a missing view skips the
        // update, and otherwise its scroll offsets are passed as the position.
        FrameLayout contentLayout = (FrameLayout) findViewById(R.id.activity_main_content);
        if (contentLayout != null) {
            CPFocusEffectHelper.updateFocusLegacy(focusView, contentLayout.getScrollX(), contentLayout.getScrollY());
        }
    }

    public Fragment getTopFragment() {
        // Whatever fragment currently sits in the content container, or null when it is empty.
        return getSupportFragmentManager().findFragmentById(R.id.activity_main_content);
    }

    public void onInitViews() {
    }

    public void onInitContent() {
    }

    public void initState() {
        // Subclasses that override initState must call super to keep onInitContent running.
        onInitContent();
    }

    public void initLayout() {
        setContentView(R.layout.fragment_activity_base);
        // Binding runs after setContentView so the annotated views already exist; a subclass that
        // overrides initLayout skips both.
        ButterKnife.bind(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initState();
        onInitViews();
        // Registered after the hooks, so it reacts only to back stack changes after creation,
        // including every pop done in onBackPressed.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                try {
                    Fragment topFragment = getTopFragment();
                    if (topFragment != null && topFragment instanceof BaseFragment) {
                        CPLog.info(TAG, "topFragment = " + topFragment.getTag());
                        BaseFragment foregroundFragment = (BaseFragment) topFragment;
                        // Only a fragment that reports itself as not in the foreground is told to
                        // enter it, so repeated changes leave an active fragment alone.
                        if (!foregroundFragment.getForeground()) {
                            foregroundFragment.enterForeground();
                        }
                    }
                } catch (Exception e) {
                    // Any exception from the fragment is printed and swallowed so a back stack
                    // change cannot crash the activity.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onSearchRequested() {

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterNetworkReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerNetworkReceiver();
    }

    public void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast no internet connect");
        registerReceiver(networkReceiver, filter);
    }

    public void unregisterNetworkReceiver() {
        try {
            // onDestroy unregisters again after onPause already did, and the resulting exception
            // is ignored here.
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNetworkReceiver();
        networkReceiver = null;
        keyEventListener = null;
    }

    public void dumpBackStack() {
        Log.d(TAG, "debugBackStackEntries");
        // Logs the count, then each entry's name by index; entries added without a name log null.
        int entryCount = getSupportFragmentManager().getBackStackEntryCount();
        Log.d(TAG, "BackStackEntryCount = " + entryCount);

        for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
            FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(i);
            Log.d(TAG, "BackStackEntry at " + i + " = " + entry.getName());
        }
    }

    @Override
    public void onBackPressed() {

        FragmentManager fm = getSupportFragmentManager();

        if (fm.getBackStackEntryCount() > 0) {
            // Pops every entry, not just the top one: with three entries one press returns to the
            // state before the first addToBackStack; the pop itself runs asynchronously.
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            finish();
        }
    }

    @Override
    public String getThreadName() {
        return BaseFragmentActivity.class.getSimpleName();
    }

    @Override
    public boolean tryConsume(ToDoTask toDoTask) {
        // Declines every task.
        return false;
    }

    @Override
    public boolean isPollDone(Object i) {
        // Never reports a poll as finished.
        return false;
    }

}

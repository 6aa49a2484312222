package com.zentevia.asiaplay.tv.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevia.asiaplay.tv.activity.BaseFragmentActivity;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;
import com.google.android.flexbox.FlexboxLayoutManager;

/**
 * Holds at most one pending focus poller; starting a new poll interrupts the previous one and the
 * UI-thread callback clears it.
 */
public class FocusTool {
    public static Thread focusThread;

    public static Thread getFocusThread() {
        return focusThread;
    }

    public static Thread setFocusThread(Thread focusThread) {
        FocusTool.focusThread = focusThread;
        return focusThread;
    }

    /**
     * Returns position unchanged for null views, size <= 0, API 21 and above, or a next focus that
     * is not an item of the list.
     */
    public static int resolveNextFocusPosition(RecyclerView view, View nextFocus, int size, int position) {
        if (view == null || nextFocus == null || size <= 0) {
            return position;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            final int nextFocusPosition = view.getChildAdapterPosition(nextFocus);
            if (nextFocusPosition != -1) {
                final RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
                int firstVisibleItemPosition = -1;
                if (layoutManager instanceof FlexboxLayoutManager) {
                    firstVisibleItemPosition = ((FlexboxLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else if (layoutManager instanceof LinearLayoutManager) {
                    firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                }
                // Positions are relative to the first visible item: with first visible 3 and
                // position 0, a next focus at adapter position 3 maps to size - 1.
                if (position + firstVisibleItemPosition == nextFocusPosition) {
                    return size - 1;
                } else if (position == size - 1 && nextFocusPosition >= firstVisibleItemPosition) {
                    return nextFocusPosition - firstVisibleItemPosition;
                }
            }
        }
        return position;
    }

    /**
     * A non-focusable view is also disabled and loses both listeners, so the given listeners apply
     * only when isFocusable is true.
     */
    public static void setFocusableWithEffect(final View mView, int enhancedFocusEffect, final boolean isFocusable,
                                              View.OnClickListener mClickListener, View.OnFocusChangeListener mFocusChangeListener) {
        if (mView != null) {
            mView.setEnabled(isFocusable);
            mView.setFocusable(isFocusable);
            mView.setFocusableInTouchMode(isFocusable);

            mView.setOnClickListener(!isFocusable ? null : mClickListener);
            mView.setOnFocusChangeListener(!isFocusable ? null : mFocusChangeListener);

            CPFocusEffectHelper.setEnhancedFocusEffectValue(mView, enhancedFocusEffect);
        }
    }

    public static void setFocusableWithListeners(final View mView, final boolean isFocusable,
                                                 View.OnClickListener mClickListener, View.OnFocusChangeListener mFocusChangeListener) {
        // An effect value of 0 is passed through to CPFocusEffectHelper unchanged.
        setFocusableWithEffect(mView, 0, isFocusable, mClickListener, mFocusChangeListener);
    }

    /**
     * Same as setFocusableWithEffect without touching the click listener, and it resets the effect
     * through setEnhancedFocusEffect rather than setEnhancedFocusEffectValue.
     */
    public static void setFocusableWithFocusListener(final View mView, final boolean isFocusable,
                                                     View.OnFocusChangeListener mFocusChangeListener) {
        if (mView != null) {
            mView.setEnabled(isFocusable);
            mView.setFocusable(isFocusable);
            mView.setFocusableInTouchMode(isFocusable);

            mView.setOnFocusChangeListener(!isFocusable ? null : mFocusChangeListener);

            CPFocusEffectHelper.setEnhancedFocusEffect(mView, 0);
        }
    }


    // Polls every 50 ms until the view is shown and visible on screen, then moves focus to it on the UI thread.
    public static void startFocusWhenVisible(@NonNull final Activity activity, final View view) {
        if (view == null) {
            return;
        }
        if (CommonUtils.isActivityFinished(activity)) {
            return;
        }
        // A thread that is still alive or not yet interrupted is interrupted before it is
        // replaced, so only the newest request keeps the focusThread slot.
        if (focusThread != null && (focusThread.isAlive() || !focusThread.isInterrupted())) {
            focusThread.interrupt();
        }
        focusThread = new Thread(new Runnable() {
            // The Handler is created while the enclosing Runnable is constructed, on the calling
            // thread, so it binds to that thread's Looper and its messages run there rather than
            // on the new thread.
            private volatile Thread owner;
            private final Handler handler = new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    if (msg.what == 1) {
                        if (CommonUtils.isActivityFinished(activity) || owner != getFocusThread()) {
                            return;
                        }
                        // getGlobalVisibleRect returns false when no part of the view is on
                        // screen, so the poll repeats every 50 ms until some of it is visible, the
                        // activity finishes or a newer request takes the focusThread slot.
                        if (view == null || !view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
                            handler.sendEmptyMessageDelayed(1, 50);
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!CommonUtils.isActivityFinished(activity) && (activity instanceof BaseFragmentActivity)) {
                                    ((BaseFragmentActivity) activity).enableFocusEffect();
                                }
                                CPFocusEffectHelper.requestFocusOrTrigger(view);
                                // Clears the shared slot after focus moves so later requests start
                                // fresh; this may also clear a newer request's thread.
                                if (getFocusThread() != null) {
                                    getFocusThread().interrupt();
                                }
                                setFocusThread(null);
                            }
                        });
                    }
                }
            };

            @Override
            public void run() {
                // The thread only posts the first delayed message and then ends; the polling runs
                // through the handler.
                owner = Thread.currentThread();
                handler.sendEmptyMessageDelayed(1, 50);
            }
        });
        focusThread.start();
    }

    /**
     * Casts to Activity and delegates; the behaviour is identical to startFocusWhenVisible.
     */
    public static void startFocusWhenVisibleInFragmentActivity(@NonNull final FragmentActivity activity, final View view) {
        startFocusWhenVisible((Activity) activity, view);
    }


    // Polls every 50 ms until the view is shown, then moves focus to it on the UI thread.
    public static void startFocusWhenShown(@NonNull final Activity activity, final View view) {
        if (view == null) {
            return;
        }
        if (CommonUtils.isActivityFinished(activity)) {
            return;
        }
        if (focusThread != null && (focusThread.isAlive() || !focusThread.isInterrupted())) {
            focusThread.interrupt();
        }
        focusThread = new Thread(new Runnable() {
            private volatile Thread owner;
            private final Handler handler = new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    if (msg.what == 1) {
                        if (CommonUtils.isActivityFinished(activity) || owner != getFocusThread()) {
                            return;
                        }
                        // Unlike startFocusWhenVisible, this waits only for isShown, so a shown
                        // view that is scrolled off screen still receives focus.
                        if (view == null || !view.isShown()) {
                            handler.sendEmptyMessageDelayed(1, 50);
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!CommonUtils.isActivityFinished(activity) && activity instanceof BaseFragmentActivity) {
                                    ((BaseFragmentActivity) activity).enableFocusEffect();
                                }
                                CPFocusEffectHelper.requestFocusOrTrigger(view);
                                if (getFocusThread() != null) {
                                    getFocusThread().interrupt();
                                }
                                setFocusThread(null);
                            }
                        });
                    }
                }
            };

            @Override
            public void run() {
                owner = Thread.currentThread();
                handler.sendEmptyMessageDelayed(1, 50);
            }
        });
        focusThread.start();
    }

    public static void startFocusWhenShownInFragmentActivity(@NonNull final FragmentActivity activity, final View view) {
        startFocusWhenShown((Activity) activity, view);
    }

    // Other names callers use for the setters above.

    public static void initFocusView(View view, int enhancedFocusEffect, boolean isFocusable, View.OnClickListener clickListener, View.OnFocusChangeListener focusChangeListener) {
        setFocusableWithEffect(view, enhancedFocusEffect, isFocusable, clickListener, focusChangeListener);
    }

    public static void setupFocus(View view, int enhancedFocusEffect, boolean isFocusable, View.OnClickListener clickListener, View.OnFocusChangeListener focusChangeListener) {
        setFocusableWithEffect(view, enhancedFocusEffect, isFocusable, clickListener, focusChangeListener);
    }

    public static void setupFocusButton(View view, int enhancedFocusEffect, boolean isFocusable, View.OnClickListener clickListener, View.OnFocusChangeListener focusChangeListener) {
        setFocusableWithEffect(view, enhancedFocusEffect, isFocusable, clickListener, focusChangeListener);
    }

    public static void initFocusViewSimple(View view, boolean isFocusable, View.OnClickListener clickListener, View.OnFocusChangeListener focusChangeListener) {
        setFocusableWithListeners(view, isFocusable, clickListener, focusChangeListener);
    }

    public static void setFocusable(View view, boolean isFocusable, View.OnClickListener clickListener, View.OnFocusChangeListener focusChangeListener) {
        setFocusableWithListeners(view, isFocusable, clickListener, focusChangeListener);
    }

    public static void setupClickable(View view, boolean isFocusable, View.OnClickListener clickListener, View.OnFocusChangeListener focusChangeListener) {
        setFocusableWithListeners(view, isFocusable, clickListener, focusChangeListener);
    }

    public static void setupFocusView(View view, boolean isFocusable, View.OnClickListener clickListener, View.OnFocusChangeListener focusChangeListener) {
        setFocusableWithListeners(view, isFocusable, clickListener, focusChangeListener);
    }

    public static void setupFocusView(View view, int enhancedFocusEffect, boolean isFocusable, View.OnClickListener clickListener, View.OnFocusChangeListener focusChangeListener) {
        setFocusableWithEffect(view, enhancedFocusEffect, isFocusable, clickListener, focusChangeListener);
    }

    public static void setupScrollFocus(View view, int enhancedFocusEffect, boolean isFocusable, View.OnClickListener clickListener, View.OnFocusChangeListener focusChangeListener) {
        setFocusableWithEffect(view, enhancedFocusEffect, isFocusable, clickListener, focusChangeListener);
    }

    public static void configureFocus(View view, int enhancedFocusEffect, boolean isFocusable, View.OnClickListener clickListener, View.OnFocusChangeListener focusChangeListener) {
        setFocusableWithEffect(view, enhancedFocusEffect, isFocusable, clickListener, focusChangeListener);
    }

    public static void setupFocusable(View view, boolean isFocusable, View.OnClickListener clickListener, View.OnFocusChangeListener focusChangeListener) {
        setFocusableWithListeners(view, isFocusable, clickListener, focusChangeListener);
    }

    public static void setupFocusable(View view, int enhancedFocusEffect, boolean isFocusable, View.OnClickListener clickListener, View.OnFocusChangeListener focusChangeListener) {
        setFocusableWithEffect(view, enhancedFocusEffect, isFocusable, clickListener, focusChangeListener);
    }

    public static void bindFocusAndClick(View view, boolean isFocusable, View.OnClickListener clickListener, View.OnFocusChangeListener focusChangeListener) {
        setFocusableWithListeners(view, isFocusable, clickListener, focusChangeListener);
    }

    public static void bindFocusListeners(View view, boolean isFocusable, View.OnClickListener clickListener, View.OnFocusChangeListener focusChangeListener) {
        setFocusableWithListeners(view, isFocusable, clickListener, focusChangeListener);
    }

    public static int getChildDrawingOrder(RecyclerView view, View nextFocus, int size, int position) {
        return resolveNextFocusPosition(view, nextFocus, size, position);
    }

    /**
     * Focuses the view once it is shown.
     */
    public static void requestFocus(Activity activity, View view) {
        startFocusWhenShown(activity, view);
    }

    /**
     * Focuses the view at once, without waiting for it to be shown.
     */
    public static void requestFocusDirectly(Activity activity, View view) {
        if (view != null && !CommonUtils.isActivityFinished(activity)) {
            CPFocusEffectHelper.requestFocusOrTrigger(view);
        }
    }

    public static void moveFocus(Activity activity, View view) {
        requestFocusDirectly(activity, view);
    }
}

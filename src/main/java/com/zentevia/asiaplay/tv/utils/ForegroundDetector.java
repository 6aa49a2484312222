package com.zentevia.asiaplay.tv.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zentevia.asiaplay.tv.CPApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts started activities to report foreground and background switches, and tracks the top
 * activity and created activity class names.
 */
public class ForegroundDetector implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = ForegroundDetector.class.getSimpleName();
    /**
     * Set by the constructor, so getInstance returns null until one is constructed and the latest
     * one afterwards.
     */
    public static ForegroundDetector instance = null;
    public int activityCount;
    @NonNull
    public List<String> activityClassNames = new ArrayList<>();
    @Nullable
    public String currentActivityName = null;
    @NonNull
    public CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();


    public interface Listener {
        void onForeground();

        void onBackground();
    }

    public ForegroundDetector(@NonNull Application application) {
        instance = this;
        application.registerActivityLifecycleCallbacks(this);
    }

    public static ForegroundDetector getInstance() {
        return instance;
    }

    /**
     * Duplicates are ignored, so each listener receives an event at most once.
     */
    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Replaces the list instead of clearing it, so lists already returned by getActivityClassNames
     * keep their old contents.
     */
    public void reset() {
        currentActivityName = null;
        activityClassNames = new ArrayList<>();
    }

    @NonNull
    public List<String> getActivityClassNames() {
        return activityClassNames;
    }

    @Nullable
    public String getCurrentActivityName() {
        return currentActivityName;
    }

    public void removeListener(Listener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void setCurrentActivityName(@NonNull String currentActivityName) {
        this.currentActivityName = currentActivityName;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        CPLog.debugWithValue(TAG, "onActivityCreated: " + activity.getComponentName());
        CPApplication.getInstance().setTopActivity(activity);
        // Class names are stored once, so two live instances of the same activity share one entry
        // and the first destroy removes it.
        if (!activityClassNames.contains(activity.getClass().getName())) {
            activityClassNames.add(activity.getClass().getName());
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        CPLog.debugWithValue(TAG, "onActivityDestroyed: " + activity.getComponentName());

        // Clears the top activity only if it is still this one, so a newer activity set on resume
        // is kept.
        if (CPApplication.getInstance().getTopActivity() == activity) {
            CPApplication.getInstance().setTopActivity(null);
        }
        if (activityClassNames.contains(activity.getClass().getName())) {
            activityClassNames.remove(activity.getClass().getName());
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        CPLog.debugWithValue(TAG, "onActivityPaused: " + activity.getComponentName());
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        CPLog.debugWithValue(TAG, "onActivityResumed: " + activity.getComponentName());
        CPApplication.getInstance().setTopActivity(activity);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        CPLog.debugWithValue(TAG, "onActivitySaveInstanceState: " + activity.getComponentName());
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        CPLog.debugWithValue(TAG, "onActivityStarted: " + activity.getComponentName());
        activityCount++;
        // Fires only on the 0 to 1 transition; further starts while in the foreground send no
        // event.
        if (activityCount == 1) {
            CPLog.verboseWithValue(TAG, "switch to foreground");
            for (Listener listener : listeners) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        CPLog.debugWithValue(TAG, "onActivityStopped: " + activity.getComponentName());
        activityCount--;
        // Fires only when the last started activity stops; a stop before a matching start would
        // push the count negative.
        if (activityCount == 0) {
            long time = System.currentTimeMillis();
            CPLog.verboseWithValue(TAG, "switch to background");
            for (Listener listener : listeners) {
                listener.onBackground();
            }
        }
    }
}

/*
 * Fans each analytics call out to every registered AnalyticsTrackable and acts as one process-wide
 * tracker reached through getInstance. Backends are added with addTrackable. onStart forwards to
 * them and then subscribes to the EventBus, and onStop forwards and then unsubscribes. As a
 * result, role changes and logouts update the user on every backend only between those two calls.
 */
package com.zentevia.asiaplay.tv.analytics;

import android.app.Activity;
import android.content.Context;

import com.zentevia.asiaplay.cloud.model.Me;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.events.LogoutEvent;
import com.zentevia.asiaplay.tv.events.UserRoleChangeEvent;
import com.zentevia.asiaplay.tv.profile.ProfileCache;
import com.zentevia.asiaplay.tv.utils.CPLog;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnalyticsTracker implements AnalyticsTrackable {

    public final static String TAG = "AnalyticsTracker";

    /**
     * A HashSet, so adding the same backend twice keeps one copy, and the order in which backends
     * are called is not fixed.
     */
    public Set<AnalyticsTrackable> trackables = new HashSet<>();

    /**
     * The holder's static field is initialized when the holder class is first used, which happens
     * on the first getInstance call.
     */
    public static class AnalyticsTrackerHolder {
        public static AnalyticsTracker instance = new AnalyticsTracker();

        public static AnalyticsTracker getInstance() {
            return instance;
        }
    }

    public static AnalyticsTracker getInstance() {
        return AnalyticsTrackerHolder.getInstance();
    }

    private AnalyticsTracker() {
    }

    @Override
    public void onStart(Context context) {
        for (AnalyticsTrackable trackable : trackables) {
            trackable.onStart(context);
        }

        // The check keeps a repeated onStart from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void trackEvent(Context context, String eventName, AnalyticsEventProperties properties) {
        for (AnalyticsTrackable trackable : trackables) {
            trackable.trackEvent(context, eventName, properties);
        }
    }

    /**
     * Forwards unchanged to trackEvent.
     */
    public void logEvent(Context context, String eventName, AnalyticsEventProperties properties) {
        trackEvent(context, eventName, properties);
    }

    @Override
    public void trackPage(Activity activity, String pageName) {
        for (AnalyticsTrackable trackable : trackables) {
            trackable.trackPage(activity, pageName);
        }
    }

    @Override
    public void trackScreen(Context context, String screenName) {
        for (AnalyticsTrackable trackable : trackables) {
            trackable.trackScreen(context, screenName);
        }
    }

    @Override
    public void refreshUser(Context context) {
        for (AnalyticsTrackable trackable : trackables) {
            trackable.refreshUser(context);
        }
    }

    @Override
    public void updateUser(Context context, Me me) {
        for (AnalyticsTrackable trackable : trackables) {
            trackable.updateUser(context, me);
        }
    }

    @Override
    public void onStop() {
        for (AnalyticsTrackable trackable : trackables) {
            trackable.onStop();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void addTrackable(AnalyticsTrackable trackable) {
        this.trackables.add(trackable);
    }

    /**
     * ASYNC runs this on an EventBus background thread, so every backend's updateUser and
     * refreshUser are called off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessageEvent(UserRoleChangeEvent userRoleChangeEvent) {
        CPLog.debugWithValue(TAG, "onMessageEvent UserRoleChangeEvent");
        // Reads the current profile from the cache and pushes it to the backends before asking
        // them to refresh.
        Me me = ProfileCache.getInstance().getMe2();
        updateUser(CPApplication.getAppContext(), me);
        refreshUser(CPApplication.getAppContext());
    }

    /**
     * Logout is handled the same way as a role change: whatever the cached profile now holds is
     * pushed to each backend.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessageEvent(LogoutEvent logoutEvent) {
        CPLog.debugWithValue(TAG, "onMessageEvent LogoutEvent");
        Me me = ProfileCache.getInstance().getMe2();
        updateUser(CPApplication.getAppContext(), me);
        refreshUser(CPApplication.getAppContext());
    }

}

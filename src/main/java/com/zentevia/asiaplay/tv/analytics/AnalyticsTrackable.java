/*
 * Defines the callbacks an analytics backend implements: start and stop, event, page and screen
 * tracking, and refreshing or updating the current user.
 */
package com.zentevia.asiaplay.tv.analytics;

import android.app.Activity;
import android.content.Context;

import com.zentevia.asiaplay.cloud.model.Me;

public interface AnalyticsTrackable {
    void onStart(Context context);

    void trackEvent(Context context, String eventName, AnalyticsEventProperties properties);

    void trackPage(Activity activity, String screenName);

    void trackScreen(Context context, String screenName);

    void refreshUser(Context context);

    void updateUser(Context context, Me me);

    void onStop();
}

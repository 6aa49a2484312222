/*
 * Events go through with no check on names or values; real Firebase Analytics drops events and
 * properties whose names break its rules.
 */
package device;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Firebase Analytics' collection on the set (no Firebase server is reachable): each event, screen,
 * user id and user property the app hands to FirebaseAnalytics is written to the app's log (tag FirebaseAnalytics)
 * instead of being sent. Registered for every run in src/test/resources/robolectric.properties.
 */
@Implements(value = FirebaseAnalytics.class, isInAndroidSdk = false)
public class FirebaseAnalyticsStandIn {
    private static final String TAG = "FirebaseAnalytics";

    @Implementation
    public void logEvent(String name, Bundle parameters) {
        Log.i(TAG, "event " + name + (parameters == null ? "" : " " + parameters));
    }

    @Implementation
    public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
        Log.i(TAG, "screen " + screenName + " (" + screenClass + ")");
    }

    @Implementation
    public void setUserId(String id) {
        Log.i(TAG, "user id " + id);
    }

    @Implementation
    public void setUserProperty(String name, String value) {
        Log.i(TAG, "user property " + name + " = " + value);
    }
}

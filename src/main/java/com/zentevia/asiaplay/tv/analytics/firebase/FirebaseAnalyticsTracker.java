/*
 * Sends app analytics to Firebase Analytics through one shared tracker. onStart sets a two-hour
 * session timeout and starts a background handler thread. trackEvent and trackScreen queue work on
 * that thread, where the nested translator turns event properties into a Bundle before logEvent is
 * called. onStop quits the thread, and events are then dropped until onStart runs again.
 * updateUser sets identity properties directly, refreshUser fetches the current orders over the
 * network to set the plan, and trackPage sets the current screen on the caller's thread.
 */
package com.zentevia.asiaplay.tv.analytics.firebase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.PaymentApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.model.Me;
import com.zentevia.asiaplay.cloud.model.Order;
import com.zentevia.asiaplay.cloud.modelutils.OrderModelUtils;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.analytics.AnalyticsEventProperties;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTrackable;
import com.zentevia.asiaplay.tv.analytics.AnalyticsUtils;
import com.zentevia.asiaplay.tv.device.DeviceRecognizer;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.widget.VariousValueTypeMap;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FirebaseAnalyticsTracker implements AnalyticsTrackable {
    public static final String LOG_TAG = FirebaseAnalyticsTracker.class.getSimpleName();

    /**
     * Background thread that runs queued logEvent calls; onStart creates it and onStop tears it
     * down. Both fields are volatile because trackEvent may read them from any thread.
     */
    public volatile HandlerThread handlerThread = null;
    /**
     * Null before onStart, after onStop, or if no looper was available; trackEvent drops events
     * while it is null.
     */
    public volatile Handler handler = null;

    /**
     * Shared converter from AnalyticsEventProperties to Bundle, called only from tasks on the
     * handler thread.
     */
    public FirebaseEventPropertiesTranslator translator = new FirebaseEventPropertiesTranslator();

    public static class FirebaseAnalyticsTrackerHolder {
        /**
         * Built when the holder class is first loaded, so every caller shares one tracker and one
         * handler thread.
         */
        public static FirebaseAnalyticsTracker INSTANCE = new FirebaseAnalyticsTracker();

        public static FirebaseAnalyticsTracker getInstance() {
            return INSTANCE;
        }
    }

    public static FirebaseAnalyticsTracker getInstance() {
        return FirebaseAnalyticsTrackerHolder.getInstance();
    }

    private FirebaseAnalyticsTracker() {
    }

    @Override
    public void onStart(Context context) {
        // The timeout is 2 * 60 * 60 * 1000 = 7,200,000 ms, which is two hours. A null context
        // falls back to the application context.
        FirebaseAnalytics.getInstance(context == null ? CPApplication.getAppContext() : context.getApplicationContext()).setSessionTimeoutDuration(2 * 60 * 60 * 1000L);
        // A thread is created only when none exists or the previous one has ended, so repeated
        // onStart calls reuse the running thread.
        if (handlerThread == null || !handlerThread.isAlive()) {
            handlerThread = new HandlerThread("FirebaseTrackerHandlerThread");
            handlerThread.start();
            // getLooper waits until the new thread has prepared its looper and gives null only if
            // the thread is not alive; in that case handler keeps its old value.
            Looper looper = handlerThread.getLooper();
            if (looper != null) {
                handler = new Handler(looper);
            }
        }
    }

    @Override
    public void onStop() {
        if (handlerThread != null && handlerThread.isAlive()) {
            // quit stops the looper and discards events that are still queued, so they are never
            // sent.
            handlerThread.quit();
            handlerThread.interrupt();
        }
        // Clearing both fields makes later trackEvent calls return early until onStart runs again.
        handlerThread = null;
        handler = null;
    }

    @Override
    public void refreshUser(final Context context) {
        if (context == null) return;

        CPLog.debugWithValue(LOG_TAG, "identify_Plan");
        // The call is asynchronous: the Plan property is set when the callback fires, after
        // refreshUser has already returned.
        ServiceGenerator.createService(PaymentApiService.class)
                .getMyCurrentOrder()
                .enqueue(new CompatibleApiResponseCallback<List<Order>>() {
                    @Override
                    public void onSuccess(List<Order> response) {
                        // Null when the response holds no active SVOD order; Plan is then set to
                        // null, which clears the property.
                        Order targetOrder = OrderModelUtils.findActiveSvodOrder(response);
                        if (targetOrder != null) {
                            CPLog.debugWithValue(LOG_TAG, "identify_Plan targetOrder = " + targetOrder.toString());
                        }

                        FirebaseAnalytics.getInstance(context.getApplicationContext())
                                .setUserProperty("Plan",
                                        targetOrder == null ? null : targetOrder.svodPricePlanId);
                        CPLog.debugWithValue(LOG_TAG, "identify_Plan Plan : " + (targetOrder == null ? "null" : targetOrder.svodPricePlanId));
                    }

                    @Override
                    public void onError(int statusCode, JSONObject res,
                                        String errorMsg, Throwable t) {
                        // Any failure also clears Plan, so an earlier plan value is not kept after
                        // an error.
                        FirebaseAnalytics.getInstance(context.getApplicationContext())
                                .setUserProperty("Plan", null);
                        CPLog.debugWithValue(LOG_TAG, "identify_Plan Plan : null");
                    }
                });
    }

    @Override
    public void updateUser(Context context, Me myMe) {
        if (context == null) return;

        FirebaseAnalytics fa = FirebaseAnalytics.getInstance(context.getApplicationContext());
        String loginSource = "";
        String planType = "";
        String accountID = "";
        // With no user, AnalyticsUtils receives null for the login source and plan name, and the
        // account ID becomes empty.
        if (myMe != null) {
            loginSource = AnalyticsUtils.getLoginSource(myMe.accountType);
            planType = AnalyticsUtils.getPlanName(myMe.accountStatus);
            accountID = myMe.accountId;
        } else {
            loginSource = AnalyticsUtils.getLoginSource(null);
            planType = AnalyticsUtils.getPlanName(null);
            accountID = "";
        }

        // The same account ID is sent as the analytics user ID and as the UID property.
        fa.setUserId(accountID);
        fa.setUserProperty("AccountType", loginSource);
        fa.setUserProperty("AccountStatus", planType);
        fa.setUserProperty("UID", accountID);
        fa.setUserProperty("ModelName", DeviceRecognizer.getModel());
        
        CPLog.debugWithValue(LOG_TAG, "identify " +
                "AccountType" + " : " + loginSource + ", " +
                "AccountStatus" + " : " + planType + ", " +
                "UID" + " : " + accountID + ", " +
                "ModelName" + " : " + DeviceRecognizer.getModel());
    }

    @Override
    public void trackScreen(Context context, final String eventName) {
        // Screens go through the same queued path as events, with no properties.
        trackEvent(context, eventName, null);
    }

    @Override
    public void trackEvent(final Context context,
                           final String eventName,
                           final AnalyticsEventProperties properties) {
        if (context == null) return;
        if (TextUtils.isEmpty(eventName)) return;
        // Events are silently dropped before onStart or after onStop.
        if (handler == null) return;

        // Translation and logging run later on the handler thread, so the caller is not blocked;
        // only the application context of the captured context is passed to Firebase.
        handler.post(() -> {
            Bundle bundle = null;
            if (properties != null) {
                // bundle stays null when properties is null or holds no map, and logEvent then
                // sends the event with no parameters.
                bundle = translator.toBundle(properties);
            }
            CPLog.debugWithValue(LOG_TAG, "trackEvent " + eventName + ", properties: " + ((bundle != null) ? bundle.toString() : "null"));
            FirebaseAnalytics.getInstance(context.getApplicationContext()).logEvent(eventName, bundle);
        });
    }

    @Override
    public void trackPage(final Activity activity,
                           final String path) {
        // Unlike trackEvent, this runs directly on the calling thread and does not need onStart;
        // the activity's simple class name is reported as the screen class.
        if (activity == null) return;
        if (TextUtils.isEmpty(path)) return;

        CPLog.debugWithValue(LOG_TAG, "trackScreen " + path);
        FirebaseAnalytics.getInstance(activity.getApplicationContext())
                .setCurrentScreen(activity, path, activity.getClass().getSimpleName());
    }

    public static class FirebaseEventPropertiesTranslator extends AnalyticsEventProperties.Translator {
        private FirebaseEventPropertiesTranslator() {
        }

        @Override
        public <T> T toBundle(AnalyticsEventProperties eventProperties) {
            Bundle bundle = null;
            if (eventProperties != null) {
                if (eventProperties.properties != null) {
                    bundle = new Bundle();
                    // Only the key is taken from each entry; the value is read again with get(key)
                    // and cast to the type recorded in the key.
                    Iterator<Map.Entry<VariousValueTypeMap.Key, Object>> iterator = eventProperties.properties.entryIterator();
                    while (iterator.hasNext()) {
                        VariousValueTypeMap.Key key = iterator.next().getKey();
                        String translatedKey = key.name;
                        // key.type picks the Bundle method: String, Integer, Long and Double get
                        // typed puts, and any other type is stored as its toString text.
                        Class typeOfValue = key.type;
                        try {
                            if (typeOfValue == String.class) {
                                String value = (String) eventProperties.properties.get(key);
                                bundle.putString(translatedKey, value);
                            } else if (typeOfValue == Integer.class) {
                                Integer value = (Integer) eventProperties.properties.get(key);
                                // Unboxing a null Integer, Long or Double throws
                                // NullPointerException; that entry is skipped like a type
                                // mismatch.
                                bundle.putInt(translatedKey, value);
                            } else if (typeOfValue == Long.class) {
                                Long value = (Long) eventProperties.properties.get(key);
                                bundle.putLong(translatedKey, value);
                            } else if (typeOfValue == Double.class) {
                                Double value = (Double) eventProperties.properties.get(key);
                                bundle.putDouble(translatedKey, value);
                            } else {
                                // A null value of any other type throws here and is caught below.
                                bundle.putString(translatedKey, eventProperties.properties.get(key).toString());
                            }
                        } catch (ClassCastException | NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // This is an unchecked cast, so the caller must expect a Bundle, or null when there
            // were no properties.
            return (T) bundle;
        }
    }
}

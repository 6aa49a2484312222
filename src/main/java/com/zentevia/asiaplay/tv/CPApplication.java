/*
 * Process-wide Application that sets up storage, the event bus, API tokens, analytics and crash
 * reporting in onCreate. It then listens for locale changes and for ACTION_CLOSE_SYSTEM_DIALOGS,
 * which HomeReceiver turns into home-key callbacks fanned out to homeListeners. Activities report
 * themselves through setTopActivity, which keeps a weak reference and gives the ForegroundDetector
 * the current class name. A locale change, or the app going to the background on a primary device,
 * runs finishAppTasks, which stops this app's running services and then finishes the top
 * activity's task. onTerminate unregisters the receivers and detaches the foreground listener.
 */
package com.zentevia.asiaplay.tv;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.bumptech.glide.request.target.ViewTarget;
import com.zentevia.asiaplay.tv.activity.DispatcherActivity;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.analytics.firebase.FirebaseAnalyticsTracker;
import com.zentevia.asiaplay.tv.api.APIServiceManager;
import com.zentevia.asiaplay.tv.channel.HomeChannelManager;
import com.zentevia.asiaplay.tv.develop.DevelopController;
import com.zentevia.asiaplay.tv.events.AppEnterToBackgroundEvent;
import com.zentevia.asiaplay.tv.events.AppEnterToForegroundEvent;
import com.zentevia.asiaplay.tv.receiver.HomeReceiver;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.CrashlyticUtils;
import com.zentevia.asiaplay.tv.utils.FeatureModule;
import com.zentevia.asiaplay.tv.utils.ForegroundDetector;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.orhanobut.hawk.Hawk;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;

public class CPApplication extends Application {

    public static final String TAG = CPApplication.class.getSimpleName();
    /**
     * Assigned in onCreate; getAppContext dereferences it, so the static accessors need onCreate
     * to have run.
     */
    public static CPApplication instance;
    /**
     * Main-looper handler behind every post method; it is assigned in onCreate and used without a
     * null check, so posting must wait until then.
     */
    public static volatile Handler mainHandler;
    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static CPApplication getInstance() {
        return instance;
    }
    /**
     * Weak so a destroyed activity can still be collected; read and written only through the
     * synchronized getter and setter.
     */
    public WeakReference<Activity> topActivityRef;

    public ForegroundDetector foregroundDetector;
    /**
     * Copy-on-write so the home dispatch can iterate while listeners are added or removed
     * elsewhere, without a ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<HomeReceiver.ReceiveListener> homeListeners = new CopyOnWriteArrayList<HomeReceiver.ReceiveListener>();

    public BroadcastReceiver localeReceiver;

    public BroadcastReceiver homeReceiver;

    @Override
    public void attachBaseContext(Context base) {
        // Loads the secondary dex files before super runs and before any class from them is
        // needed.
        MultiDex.install(base);
        super.attachBaseContext(base);
    }

    public boolean isRestartAllowed() {
        return true;
    }

    @Override
    public void onCreate() {
        CPLog.debugWithValue(TAG,"LifeCycle : onCreate");
        super.onCreate();
        // Set first because the setup below, such as creating mainHandler through getAppContext,
        // reads the static instance.
        instance = this;
        // When develop mode is off, this handler logs the message of an uncaught exception and
        // then passes it on to the previous default handler.
        if (DevelopController.isNotDevelopEnabled()) {
            final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    CPLog.debugWithValue("===UNCAUGHT EXCEPTIONS===: ", e.getMessage());
                    if (previousHandler != null) {
                        previousHandler.uncaughtException(t, e);
                    }
                }
            });
        }
        // Glide keeps its request on a view tag; this id must be set before any Glide load into a
        // view.
        ViewTarget.setTagId(R.id.glide_tag);
        Hawk.init(this)
                .build();
        EventBusBuilder builder = EventBus.builder();
        builder.addIndex(new MyEventBusIndex());
        // Makes EventBus.getDefault() return a bus built with the generated index; this must run
        // before anything calls getDefault, because the default instance can be installed only
        // once.
        builder.installDefaultEventBus();
        APIServiceManager.initTokenHelper(this);
        AnalyticsTracker.getInstance().addTrackable(FirebaseAnalyticsTracker.getInstance());
        AnalyticsTracker.getInstance().onStart(this);
        if (CrashlyticUtils.isNotBenq()) {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            CrashlyticUtils.setUserIdentifier(null);
            CrashlyticUtils.logDeviceInfo();
        } else {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
        }
        // These null checks keep each receiver registered at most once per Application object.
        if (localeReceiver == null) {
            localeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (TextUtils.equals(action, Intent.ACTION_LOCALE_CHANGED)) {
                        APIServiceManager.updateRegion();
                        // foregroundDetector is only created further down, but receivers run on
                        // the main thread after onCreate returns, so it is set by the time this
                        // runs.
                        foregroundDetector.reset();
                        finishAppTasks();
                    }
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
            registerReceiver(localeReceiver, filter);
        }
        if (homeReceiver == null) {
            HomeReceiver.ReceiveListener listener = new HomeReceiver.ReceiveListener(){
                @Override
                public void onReceive(String reason) {
                    CPLog.error("Home key pressed.");
                    for(HomeReceiver.ReceiveListener l: CPApplication.getInstance().homeListeners){
                        if(l != null){
                            l.onReceive(reason);
                        }
                    }
                }
            };
            homeReceiver = new HomeReceiver(listener);
            // ACTION_CLOSE_SYSTEM_DIALOGS is the broadcast that carries home-key presses;
            // HomeReceiver hands its reason string to the listener above.
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(homeReceiver, filter);
        }
        mainHandler = new Handler(CPApplication.getAppContext().getMainLooper());
        foregroundDetector = new ForegroundDetector(this);
        // foregroundListener already exists here, since field initializers run when the
        // Application is constructed, before onCreate.
        foregroundDetector.addListener(foregroundListener);
        HomeChannelManager.getInstance(this).registerEventBus();
    }

    @Override
    public void onTerminate() {
        CPLog.debugWithValue(TAG, "LifeCycle : onTerminate");
        // Android calls onTerminate only in emulated process environments, not on production
        // devices, so this cleanup cannot be relied on.
        HomeChannelManager.getInstance(this).unregisterEventBus();
        AnalyticsTracker.getInstance().onStop();
        if (localeReceiver != null) {
            try {
                unregisterReceiver(localeReceiver);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // The field is nulled even when unregistering throws.
                localeReceiver = null;
            }
        }
        if (this.homeReceiver != null) {
            try {
                unregisterReceiver(this.homeReceiver);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                clearHomeListeners();
                this.homeReceiver = null;
            }
        }
        if (foregroundDetector != null) {
            foregroundDetector.removeListener(foregroundListener);
            foregroundDetector = null;
        }
        super.onTerminate();
    }

    public void finishAppTasks() {
        if (!isRestartAllowed()) {
            return;
        }
        // Services are stopped first, then the visible task is finished.
        stopAppServices();
        finishTopActivity();
    }

    public final synchronized void finishTopActivity() {
        try {
            Activity topActivity = getTopActivity();
            if (topActivity != null) {
                CPLog.verboseWithValue(TAG, "finish alive activities.");
                // Cleared before finishing so getTopActivity stops returning an activity on its
                // way out; the nested synchronized calls share this monitor and re-enter it.
                setTopActivity(null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // finishAndRemoveTask finishes every activity in the task and drops it from
                    // recents; finishAffinity, on older versions, finishes this activity and those
                    // below it with the same affinity.
                    topActivity.finishAndRemoveTask();
                } else {
                    topActivity.finishAffinity();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // stops every running service that belongs to this app
    public final synchronized void stopAppServices() {
        try {
            ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return;
            }
            // Returns at most 100 entries; on newer Android releases the system reports only the
            // caller's own services here.
            List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(100);
            if (services != null) {
                for(ActivityManager.RunningServiceInfo serviceInfo : services) {
                    ComponentName componentName   = serviceInfo.service;
                    // Matching is a substring test on the package name. Class.forName must resolve
                    // the service class in this app's class loader; an exception here is caught
                    // below and skips the remaining services.
                    if (componentName.getPackageName().contains("com.zentevia.asiaplay")) {

                        CPLog.verboseWithValue(TAG, "finish service: " + componentName.getClassName());
                        Intent intent = new Intent(this, Class.forName(componentName.getClassName()));
                        stopService(intent);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    public Activity getCurrentContext() {
        return getTopActivity();
    }

    /**
     * Sends the app's task to the back, keeping it alive.
     */
    public void moveToBackground() {
        Activity topActivity = getTopActivity();
        if (topActivity != null) {
            // true lets this work from any activity in the task, not just its root.
            topActivity.moveTaskToBack(true);
        }
    }

    /**
     * Null when never set, when cleared, or when the activity has been garbage-collected.
     */
    public synchronized Activity getTopActivity() {
        if (topActivityRef != null) {
            return topActivityRef.get();
        }
        return null;
    }

    public synchronized void setTopActivity(Activity topActivity) {
        if (topActivityRef != null) {
            topActivityRef.clear();
        }
        if (topActivity == null) {
            topActivityRef = null;
            // Relies on the foregroundDetector created in onCreate; onTerminate sets it to null.
            foregroundDetector.setCurrentActivityName(null);
        } else {
            CPLog.debugWithValue(TAG, "Top activity change to: " + topActivity.getClass().getName());
            topActivityRef = new WeakReference<>(topActivity);
            foregroundDetector.setCurrentActivityName(topActivity.getClass().getName());
        }
    }

    public ForegroundDetector.Listener foregroundListener = new ForegroundDetector.Listener() {
        @Override
        public void onBackground() {
            // On a primary device the app finishes its tasks 500 ms after going to the background,
            // posted through mainHandler; other devices only post AppEnterToBackgroundEvent.
            if (FeatureModule.isPrimaryDevice()) {
                CPApplication instance = CPApplication.this;
                instance.postToMainDelayed(() -> finishAppTasks(), 500);
            } else {
                EventBus.getDefault().post(new AppEnterToBackgroundEvent());
            }
        }

        @Override
        public void onForeground() {
            EventBus.getDefault().post(new AppEnterToForegroundEvent());
            Activity currentActivity = CPApplication.getInstance().getTopActivity();
            // The token check and relaunch are skipped when there is no live top activity or when
            // DispatcherActivity is already on top.
            if (CommonUtils.isActivityAlive(currentActivity)
                    && !TextUtils.equals(currentActivity.getClass().getName(), DispatcherActivity.class.getName())) {
                DispatcherActivity.checkTokenAndLaunch();
            }
        }
    };

    public void postToMain(Runnable runnable) {
        // Null runnables are ignored rather than posted.
        if (runnable != null) {
            mainHandler.post(runnable);
        }
    }

    public void postToMainDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            mainHandler.postDelayed(runnable, delayMillis);
        }
    }

    public void runOnMainThread(Runnable runnable) {
        postToMain(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        postToMainDelayed(runnable, delayMillis);
    }

    /**
     * Duplicates are kept, so a listener added twice is called twice per home press; remove drops
     * only the first copy.
     */
    public void addHomeListener(HomeReceiver.ReceiveListener listener) {
        this.homeListeners.add(listener);
    }

    public void removeHomeListener(HomeReceiver.ReceiveListener listener) {
        this.homeListeners.remove(listener);
    }

    public void clearHomeListeners() {
        this.homeListeners.clear();
    }
}

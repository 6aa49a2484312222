/*
 * Replaces CPApplication under Robolectric: before the real start it clears the static state that
 * the last start left in the shared class loader, starts Firebase, and sets Retrofit's platform to
 * Android. The order matters, because super.onCreate must see fresh singletons, a FirebaseApp and
 * the Android platform.
 */
package com.zentevia.asiaplay.tv;

import com.bumptech.glide.request.target.ViewTarget;
import com.google.firebase.FirebaseApp;
import com.zentevia.asiaplay.tv.channel.HomeChannelManager;
import com.zentevia.asiaplay.tv.utils.ToDoTaskChannel;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The host's part of starting the app under Robolectric, which uses this class in place of CPApplication: what a
 * device does before Application.onCreate (Firebase's start-up provider runs), and a new process for each start
 * (Robolectric keeps one class loader, so the default EventBus, FirebaseApp and the app's own singletons of the last
 * start are dropped).
 */
public class TestCPApplication extends CPApplication {
    @Override
    public void onCreate() {
        try {
            // EventBus keeps its default bus in a static field; setting it to null makes the next
            // getDefault call build a new bus without last start's subscribers.
            Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
            defaultBus.setAccessible(true);
            defaultBus.set(null, null);
            Field glideTagId = ViewTarget.class.getDeclaredField("tagId"); // Glide takes it once per process
            Field glideTagUsed = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            glideTagId.setAccessible(true);
            glideTagUsed.setAccessible(true);
            // Clearing the tag id and the used flag lets the app's start set Glide's view tag id
            // again without being refused.
            glideTagId.set(null, null);
            glideTagUsed.set(null, false);
            // This field is reset through reflection, unlike the singletons below, which are
            // assigned directly.
            Field upgradeDialog = com.zentevia.asiaplay.tv.dialog.UpgradeRemindDialog.class.getDeclaredField("instance3");
            upgradeDialog.setAccessible(true);
            upgradeDialog.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        HomeChannelManager.instance = null; // the process's singletons of an earlier start are gone
        ToDoTaskChannel.instance = null;
        com.zentevia.asiaplay.tv.dialog.MessageDialog.instance = null;
        com.zentevia.asiaplay.tv.dialog.PCManLoadingDialog.instance = null;
        com.zentevia.asiaplay.tv.dialog.ParentalControlMessageDialog.activeInstance = null;
        com.zentevia.asiaplay.tv.dialog.DeviceManagementDialog.instance = null;
        com.zentevia.asiaplay.tv.device.DeviceRecognizer.deviceConfig = null;
        com.zentevia.asiaplay.tv.utils.IndiHomeHelper.resetConfig();
        com.zentevia.asiaplay.tv.utils.FoxconnGTTool.serviceUrl = "";
        com.zentevia.asiaplay.tv.utils.NotificationUtils.notificationsEnabled = false;
        net.dortatra.app.ott.huawei.service.IPTVAidl.m_Instance = null; // bound to the services of the last start
        com.norderia.tv.aidl.IPTVAidl.sInstance = null;
        // Clearing first is required: initializeApp would otherwise find the default app from the
        // last start already registered.
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(this);
        // Called before super.onCreate so that Retrofit instances built during the app's start
        // already get the Android platform.
        retrofitAsOnDevice();
        super.onCreate();
    }

    /**
     * On a device Retrofit finds the Dalvik VM and hands its callbacks to the main thread; Robolectric's JVM is not
     * Dalvik, so Retrofit would call back on OkHttp's threads. Its platform is set to the Android one.
     */
    private static void retrofitAsOnDevice() {
        // The real VM name is saved here and put back in finally, so only Retrofit's platform
        // check sees Dalvik.
        String vm = System.getProperty("java.vm.name");
        // If retrofit2.Platform is first loaded by forName below, its check runs while this name
        // is set and picks Android.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class<?> platform = Class.forName("retrofit2.Platform");
            Field field = platform.getDeclaredField("PLATFORM");
            field.setAccessible(true);
            Class<?> android = Class.forName("retrofit2.Platform$Android");
            if (!android.isInstance(field.get(null))) { // set up by an earlier test without the app
                // The Android platform's constructor is made accessible so that a new instance can
                // be built.
                java.lang.reflect.Constructor<?> make = android.getDeclaredConstructor();
                make.setAccessible(true);
                Class<?> unsafeType = Class.forName("sun.misc.Unsafe");
                Field theUnsafe = unsafeType.getDeclaredField("theUnsafe");
                theUnsafe.setAccessible(true);
                Object unsafe = theUnsafe.get(null);
                // The new instance is written straight into the field's static storage through
                // Unsafe, at the base and offset that Unsafe reports for it, rather than through
                // Field.set.
                Object base = unsafeType.getMethod("staticFieldBase", Field.class).invoke(unsafe, field);
                long offset = (Long) unsafeType.getMethod("staticFieldOffset", Field.class).invoke(unsafe, field);
                unsafeType.getMethod("putObject", Object.class, long.class, Object.class).invoke(unsafe, base, offset, make.newInstance());
            }
        } catch (ReflectiveOperationException e) {
            // A Retrofit version without these classes or fields stops the start here.
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}

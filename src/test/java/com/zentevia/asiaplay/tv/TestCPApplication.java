package com.zentevia.asiaplay.tv;

import com.google.firebase.FirebaseApp;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The host's part of starting the app under Robolectric, which uses this class in place of CPApplication: what a
 * device does before Application.onCreate (Firebase's start-up provider runs), and a new process for each start
 * (Robolectric keeps one class loader, so the default EventBus and FirebaseApp of the last start are dropped).
 */
public class TestCPApplication extends CPApplication {
    @Override
    public void onCreate() {
        try {
            Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
            defaultBus.setAccessible(true);
            defaultBus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}

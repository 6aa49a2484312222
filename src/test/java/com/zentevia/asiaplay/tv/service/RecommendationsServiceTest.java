/*
 * Runs RecommendationsService the way its system entry points would and checks it stays inert at
 * this platform level. Nothing it does may reach BackendStandIn's recommendation or token
 * endpoints, post a notification or schedule an alarm through scheduleUpdate.
 */
package com.zentevia.asiaplay.tv.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.TvSet;
import server.BackendStandIn;

/**
 * The legacy recommendation row is only fed on Android 5.0 to 7.1; on this set (SDK 35) starting the service,
 * as the boot receiver or the daily alarm does, asks the backend nothing and posts no notification, and no alarm is set.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendationsServiceTest {
    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
        backend.reset();
    }

    @Test
    public void postsNothingOnAndroidOAndLater() {
        TvSet tv = new TvSet();
        tv.launch(); // the app has run: its API clients are set up
        Application app = RuntimeEnvironment.getApplication();
        // Only requests after this point count, since launching the set already sent its own.
        int before = backend.requests().size();

        Robolectric.buildService(RecommendationsService.class).create().startCommand(0, 1);
        // Gives any background work time to reach the backend before the request log is read.
        tv.waitSeconds(3);
        RecommendationsService.scheduleUpdate(app);

        // Filters on path fragments so unrelated traffic from the running app does not fail the
        // test.
        assertEquals(0, backend.requests().subList(before, backend.requests().size()).stream()
                .filter(r -> r.path.contains("newReleases") || r.path.contains("token")).count());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        // scheduleUpdate was called above, so a null next alarm shows it scheduled nothing.
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }
}

/*
 * A global two-second click lock kept in static state. block sets the flag only if it was clear
 * and schedules unblock two seconds later. Calls made during a lock neither extend it nor queue
 * more timers.
 */
package com.zentevia.asiaplay.tv.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ClickBlocker {
    public static AtomicBoolean blocked = new AtomicBoolean(false);
    public static Runnable unblockTask = new Runnable() {
        @Override
        public void run() {
            unblock();
        }
    };

    public static boolean isBlocked() {
        return blocked.get();
    }

    public static void unblock() {
        blocked.set(false);
    }

    public static void block() {
        if (blocked.compareAndSet(false, true)) {
            ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            scheduledExecutorService.schedule(unblockTask, 2, TimeUnit.SECONDS);
            // shutdown still lets the pending delayed task run, and the thread then ends.
            scheduledExecutorService.shutdown();
        }
    }
}

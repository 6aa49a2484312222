/*
 * Runs one shared countdown at a time. start schedules a static task on a new single-thread
 * scheduler and keeps the listener in static fields. When the delay passes, the task calls
 * onTimeout and resets the state so another countdown can start. Calls to start while a countdown
 * runs are ignored, listener included.
 */
package com.zentevia.asiaplay.tv.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ScheduledExecutorChecker {
    public interface IScheduledExecutorListener {
        void onTimeout();

    }

    public static final String logTag = "ScheduledExecutorChecker";
    public static AtomicBoolean running = new AtomicBoolean(false);
    public static IScheduledExecutorListener listener = null;

    public static Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            CPLog.debugWithValue(logTag, "ScheduledExecutorChecker count time finish and start to run it!");
            if (getListener() != null) {
                getListener().onTimeout();
            }
            reset();
        }
    };

    public static IScheduledExecutorListener getListener() {
        return listener;
    }

    public static void reset() {
        running.set(false);
        listener = null;
    }

    public static void start(long delay, TimeUnit timeUnit, IScheduledExecutorListener iScheduledExecutorListener) {
        CPLog.debugWithValue(logTag, "Start ScheduledExecutorChecker");
        // compareAndSet lets only the first caller through until reset() clears the flag.
        if (running.compareAndSet(false, true)) {
            try {
                ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                scheduledExecutorService.schedule(timeoutTask, delay, timeUnit);
                // shutdown() refuses new tasks but lets the delayed task already scheduled run,
                // after which the thread ends.
                scheduledExecutorService.shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
            listener = iScheduledExecutorListener;
        }
    }
}

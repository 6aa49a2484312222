/*
 * Drives a once-per-second tick on the main thread: a java.util.Timer thread runs LocalTimerTask,
 * which posts MSG_TICK to a LocalHandler on the main looper, and that handler calls tickCallback.
 * setup must run before any tick and can be called again to restart; destroy stops the timer,
 * drops queued ticks and clears the callback. Both nested classes hold the timer only weakly, so a
 * pending task or message does not keep it alive.
 */
package com.zentevia.asiaplayplayerkit.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class PlayerTimer2 {
    public final static int MSG_TICK = 1;

    public interface TickCallback {
        void onTickEvent();
    }

    /**
     * Volatile because the timer thread reads it while setup and destroy replace or clear it; once
     * it is null, the task stops posting ticks.
     */
    public volatile Handler progressBarHandler;
    public Timer progressBarTimer;
    /**
     * Checked on the main thread before each callback; destroy sets it only when a timer was
     * running.
     */
    public boolean isDestroyed;
    public TickCallback tickCallback;

    public static class LocalHandler extends Handler {
        public WeakReference<PlayerTimer2> weakReference;

        public LocalHandler(PlayerTimer2 timerPresenter, Looper mainLooper) {
            super(mainLooper);
            this.weakReference = new WeakReference<>(timerPresenter);
        }

        @Override
        public void handleMessage(Message msg) {
            PlayerTimer2 timerPresenter = weakReference.get();
            if (timerPresenter != null) {
                // A tick is dropped when the timer was collected, the callback was cleared or
                // destroy has run.
                if (msg.what == MSG_TICK) {
                    if (timerPresenter.tickCallback != null) {
                        if (!timerPresenter.isDestroyed) {
                            timerPresenter.tickCallback.onTickEvent();
                        }
                    }
                }
            }
            super.handleMessage(msg);
        }
    }

    public static class LocalTimerTask extends TimerTask {
        public WeakReference<PlayerTimer2> weakReference;

        public LocalTimerTask(PlayerTimer2 timerPresenter) {
            this.weakReference = new WeakReference<>(timerPresenter);
        }

        public void run() {
            PlayerTimer2 timerPresenter = weakReference.get();

            if (timerPresenter != null &&
                    timerPresenter.progressBarHandler != null) {
                timerPresenter.progressBarHandler.sendEmptyMessage(MSG_TICK);
            }
        }
    }

    public void destroy() {
        if (progressBarHandler != null) {
            progressBarHandler.removeMessages(MSG_TICK);
            progressBarHandler = null;
        }

        if (progressBarTimer != null) {
            progressBarTimer.cancel();
            progressBarTimer.purge();
            progressBarTimer = null;
            isDestroyed = true;
        }

        tickCallback = null;
    }

    /**
     * Cancels any running timer and queued ticks first, so repeated calls leave exactly one timer;
     * the first tick is posted at once and later ones every 1000 ms.
     */
    public void setup(TickCallback callback) {
        if (progressBarHandler != null) {
            progressBarHandler.removeMessages(MSG_TICK);
        }
        if (progressBarTimer != null) {
            progressBarTimer.cancel();
            progressBarTimer.purge();
            progressBarTimer = null;
        }

        progressBarTimer = new Timer();
        progressBarHandler = new LocalHandler(this, Looper.getMainLooper());
        LocalTimerTask task = new LocalTimerTask(this);

        tickCallback = callback;
        isDestroyed = false;
        progressBarTimer.schedule(task, 0, 1000);
    }

}

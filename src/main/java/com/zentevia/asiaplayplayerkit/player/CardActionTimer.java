/*
 * Counts seconds: a java.util.Timer task fires every 1000 ms and posts each tick to a Handler,
 * which calls the callback with the elapsed count. Construct it first, then call
 * initCardActionTimer, and call releaseCardTimer to stop it.
 */
package com.zentevia.asiaplayplayerkit.player;

import android.os.Handler;

import com.zentevia.asiaplayplayerkit.log.PlayerLogger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Ticks once per second and reports the elapsed seconds to a callback on the handler's thread.
 */
public class CardActionTimer {

    public final String TAG = CardActionTimer.class.getSimpleName();
    public Timer cardActionTimer;
    /**
     * Handler() binds to the Looper of the thread that builds this object, so callbacks run on
     * that thread rather than the timer thread.
     */
    public final Handler cardActionHandler = new Handler();
    /**
     * The flag is checked inside the posted runnable, so ticks already queued when the timer is
     * released are dropped.
     */
    public boolean isRunningCardTimer = true;

    public void initCardActionTimer(Callback callback) {
        TimerTask cardActionTimerTask = new TimerTask() {
            // Each scheduled task has its own counter. The callback gets 0, 1, 2 and so on, and
            // the log prints the value after the increment.
            public int timerSec= 0;

            @Override
            public void run() {
                cardActionHandler.post(() -> {
                    if (!isRunningCardTimer){
                        return;
                    }
                    if (null != callback){
                        callback.onCardActionTimerEvent(timerSec);
                    }
                    timerSec +=1;
                    PlayerLogger.d(TAG, "initCardActionTimer : " + timerSec);
                });
            }
        };
        // Delay 0 makes the first tick immediate.
        cardActionTimer.schedule(cardActionTimerTask, 0, 1000);
    }

    public CardActionTimer(){
        if (null == cardActionTimer){
            cardActionTimer =new Timer();
        }
    }

    public void releaseCardTimer(){
        if (null != cardActionTimer){
            isRunningCardTimer = false;
            cardActionTimer.cancel();
            cardActionTimer.purge();
            cardActionTimer = null;
        }
    }

    public interface Callback {
        void onCardActionTimerEvent(int timerSec);
        void onFinishedCardTimerEvent();
    }
}

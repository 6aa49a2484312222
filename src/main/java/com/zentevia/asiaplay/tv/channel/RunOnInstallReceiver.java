/*
 * Receives a broadcast, logs it, and on Android 8.0 (API 26) or newer schedules the channel job
 * through ChannelJobService.scheduleJob; on older versions it only logs.
 */
package com.zentevia.asiaplay.tv.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zentevia.asiaplay.tv.utils.CPLog;

public class RunOnInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CPLog.log("JordanTest", "RunOnInstallReceiver onReceive");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelJobService.scheduleJob(context);
        }
    }
}

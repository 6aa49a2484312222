/*
 * Reacts to broadcasts from the TV launcher and the system. On boot, on a program-initialisation
 * request or on a locale change it schedules ChannelJobService, on Android O and later. Launcher
 * notices about disabled rows or programs added to Watch Next are only logged.
 */
package com.zentevia.asiaplay.tv.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.tvprovider.media.tv.TvContractCompat;

import com.zentevia.asiaplay.tv.utils.CPLog;

public class LauncherNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        CPLog.verboseWithValue("SampleTest LauncherNotificationReceiver", "onReceive " + intent);
        // Returning early here matters because a switch on a null String throws
        // NullPointerException.
        if (action == null) {
            return;
        }

        switch (action){

            case TvContractCompat.ACTION_PREVIEW_PROGRAM_BROWSABLE_DISABLED:
                CPLog.debugWithValue("SampleTest LauncherNotificationReceiver", "preview program browsable disabled");

                break;

            case TvContractCompat.ACTION_WATCH_NEXT_PROGRAM_BROWSABLE_DISABLED:
                CPLog.debugWithValue("SampleTest LauncherNotificationReceiver", "watch next program browsable disabled");
                break;

            case TvContractCompat.ACTION_PREVIEW_PROGRAM_ADDED_TO_WATCH_NEXT:
                // The preview and Watch Next ids are read only to be logged; nothing else is done
                // with them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String previewProgramId = intent.getStringExtra(
                            TvContractCompat.EXTRA_PREVIEW_PROGRAM_ID);
                    String watchNextProgramId = intent.getStringExtra(
                            TvContractCompat.EXTRA_WATCH_NEXT_PROGRAM_ID);

                    CPLog.debugWithValue("SampleTest LauncherNotificationReceiver", "preview program added to watch next  "
                            + " preview " + previewProgramId + "  watch-next " + watchNextProgramId);

                }
                break;

            case Intent.ACTION_BOOT_COMPLETED:

                CPLog.debugWithValue("SampleTest LauncherNotificationReceiver", "ACTION_BOOT_COMPLETED received");
                // Channel APIs need Android O, so on older devices boot does nothing beyond
                // logging.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    ChannelJobService.scheduleJob(context);
                }

                break;

            // A locale change falls through to the same case, so both schedule the job, and both
            // log the initialize message.
            case TvContractCompat.ACTION_INITIALIZE_PROGRAMS:
            case Intent.ACTION_LOCALE_CHANGED:
                CPLog.debugWithValue("SampleTest LauncherNotificationReceiver", "ACTION_INITIALIZE_PROGRAMS received");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ChannelJobService.scheduleJob(context);
                }
                break;


            default:
                break;

        }
    }
}

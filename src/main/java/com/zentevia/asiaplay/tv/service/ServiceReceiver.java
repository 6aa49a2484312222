/*
 * Starts background services after boot and reacts to package and install broadcasts. On
 * BOOT_COMPLETED it initialises APIServiceManager and, five seconds later, starts
 * NotificationUpdateService and, if the device has smart-card access, RecommendationsService. A
 * successful silent-install broadcast whose APK file exists reopens the app at DispatcherActivity.
 */
package com.zentevia.asiaplay.tv.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.activity.DispatcherActivity;
import com.zentevia.asiaplay.tv.api.APIServiceManager;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.ExternalStorageTool;
import com.zentevia.asiaplay.tv.utils.FeatureModule;

import java.io.File;

/**
 * Boot completed and install result broadcast receiver.
 */
public class ServiceReceiver extends BroadcastReceiver {
    public static final String TAG = ServiceReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        CPLog.verboseWithValue(TAG, "onReceive action:" + action);
        // MY_PACKAGE_REPLACED enters this branch, but only BOOT_COMPLETED triggers work, so an app
        // update starts nothing here.
        if (Intent.ACTION_BOOT_COMPLETED.equals(action) || Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
            if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                APIServiceManager.init(context);

                // Both starts are delayed by 5000 ms through CPApplication's main-thread posting,
                // after APIServiceManager.init has already run. The smart-card check is made when
                // the delayed task runs, not when the broadcast arrives.
                CPApplication.getInstance().postToMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent notificationIntent = new Intent(context, NotificationUpdateService.class);
                        context.startService(notificationIntent);
                    }
                }, 5000L);

                CPApplication.getInstance().postToMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (FeatureModule.hasSmartCardAccess(context)) {
                            Intent notificationIntent = new Intent(context, RecommendationsService.class);
                            context.startService(notificationIntent);
                        }
                    }
                }, 5000L);
            }
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            CPLog.debugWithValue(TAG, "app is installed: " + intent.getDataString());
        } else if ("com.android.SilenceInstall.Over".equals(action)) {
            String apkPath = intent.getStringExtra("ApkPath");
            String result = intent.getStringExtra("Result");
            CPLog.debugWithValue(TAG, "app is installed by northwind store " +
                    "ApkPath=" + apkPath + "\nresult=" + result);
            // Only a Result extra equal to "Success" continues, and the file at ApkPath must still
            // exist before the app is opened.
            if ("Success".equals(result)) {
                File apkFile = ExternalStorageTool.getFileFromPath(apkPath);
                if (apkFile != null && apkFile.exists()) {
                    Intent dispatcherIntent = new Intent(context, DispatcherActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                    // receiver's context, not from an activity.
                    dispatcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(dispatcherIntent);
                }
            }
        } else if ("com.android.SilenceUninstall.Over".equals(action)) {
            // no action needed
        }
    }
}

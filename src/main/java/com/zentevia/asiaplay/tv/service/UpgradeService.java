/*
 * Downloads an APK for an update request and then hands the file to an installer. onCreate
 * registers actionReceiver twice: connectivity changes through the context, which are only logged,
 * and the download and install actions through LocalBroadcastManager. A download request starts a
 * DownloadManagerTool for the detail's appUrl. Its listener sends progress, error and completion
 * as context broadcasts, each carrying the same UpgradeDetail under "detail". On completion it
 * starts either a silent-install service or the system package installer. Both install paths find
 * the APK by getAPKFileName() through ExternalStorageTool, so the download target name and the
 * install lookup must stay in step.
 */
package com.zentevia.asiaplay.tv.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zentevia.asiaplay.tv.device.DeviceRecognizer;
import com.zentevia.asiaplay.tv.model.UpgradeDetail;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.DownloadManagerTool;
import com.zentevia.asiaplay.tv.utils.ExternalStorageTool;

public class UpgradeService extends Service {
    /**
     * One receiver instance serves both registrations. onDestroy must unregister it from each of
     * them before nulling it, which is why the field is not final.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            CPLog.verboseWithValue("UpgradeService", "Got action = " + action);

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    CPLog.verboseWithValue("UpgradeService", bundle.toString());
                }
            } else if ("com.zentevia.asiaplay.tv.tool.upgradetool.action.download".equals(action)) {
                CPLog.debugWithValue("Upgrade", "in UpgradeServer");
                // A missing or unreadable "detail" extra makes the download request a no-op, with
                // no error broadcast.
                final UpgradeDetail upgradeDetail = intent.getParcelableExtra("detail");
                if (upgradeDetail != null) {
                    // Each request gets its own tool and listener, and the listener captures this
                    // request's upgradeDetail. Every status broadcast therefore names the detail
                    // it belongs to.
                    final DownloadManagerTool downloadManagerTool = new DownloadManagerTool(UpgradeService.this);
                    downloadManagerTool.setStatusListener(new DownloadManagerTool.IDownloadStatusListener() {
                        @Override
                        public void onDownloadComplete(String localURI, String mediaProviderUri) {
                            CPLog.debugWithValue("Upgrade", "download completed! (" + localURI + ", " + mediaProviderUri + ")");
                            final Intent statusIntent = new Intent("com.zentevia.asiaplay.tv.tool.upgradetool.notify.download");
                            // The Parcelable cast selects the putExtra(String, Parcelable)
                            // overload, so receivers can read the detail back with
                            // getParcelableExtra, as this receiver does.
                            statusIntent.putExtra("detail", (Parcelable) upgradeDetail);
                            sendBroadcast(statusIntent);

                            // The completion broadcast goes out before the install path is chosen,
                            // so listeners learn the download finished before any installer
                            // starts.
                            if (DeviceRecognizer.supportsSilentInstall()) {
                                installSilently(upgradeDetail);
                            } else {
                                openPackageInstaller(upgradeDetail);
                            }
                        }

                        @Override
                        public void onDownloadError(int errorCode) {
                            CPLog.debugWithValue("Upgrade", "download failure! (" + errorCode + ")");
                            // The error code from DownloadManagerTool is forwarded unchanged under
                            // "error", next to the detail.
                            final Intent errorIntent = new Intent("com.zentevia.asiaplay.tv.tool.upgradetool.notify.error");
                            errorIntent.putExtra("detail", (Parcelable) upgradeDetail);
                            errorIntent.putExtra("error", errorCode);
                            sendBroadcast(errorIntent);
                        }

                        @Override
                        public void onDownloadProgress(int progress) {
                            CPLog.debugWithValue("Upgrade", "download process " + progress);
                            final Intent processIntent = new Intent("com.zentevia.asiaplay.tv.tool.upgradetool.notify.process");
                            processIntent.putExtra("detail", (Parcelable) upgradeDetail);
                            processIntent.putExtra("process", progress);
                            sendBroadcast(processIntent);
                        }
                    });
                    // The file name passed here is the same one both install methods later resolve
                    // through ExternalStorageTool.getStorageFile.
                    downloadManagerTool.startDownload(upgradeDetail.appUrl, upgradeDetail.getAPKFileName());
                }
            } else if ("com.zentevia.asiaplay.tv.tool.upgradetool.action.install".equals(action)) {
                // Unlike the download branch, this one does not check the detail for null. It
                // broadcasts notify.download even when the detail is null, and then both install
                // methods return without doing anything.
                final UpgradeDetail upgradeDetail = intent.getParcelableExtra("detail");
                final Intent successIntent = new Intent("com.zentevia.asiaplay.tv.tool.upgradetool.notify.download");
                successIntent.putExtra("detail", (Parcelable) upgradeDetail);
                sendBroadcast(successIntent);
                if (DeviceRecognizer.supportsSilentInstall()) {
                    installSilently(upgradeDetail);
                } else {
                    openPackageInstaller(upgradeDetail);
                }
            }
        }
    };

    /**
     * Thin wrapper over the public launcher, mirroring installSilently, so the receiver picks a
     * path by intent rather than by method.
     */
    private void openPackageInstaller(UpgradeDetail upgradeDetail) {
        launchInstallerActivity(upgradeDetail);
    }

    private void installSilently(UpgradeDetail upgradeDetail) {
        startSilentInstallService(upgradeDetail);
    }

    /**
     * Opens the APK with ACTION_VIEW and the package-archive MIME type. FLAG_ACTIVITY_NEW_TASK is
     * set on both branches because a Service has no activity task to start the installer in.
     */
    public final void launchInstallerActivity(UpgradeDetail upgradeDetail) {
        if (upgradeDetail != null) {
            final Context context = getApplicationContext();
            final Intent installIntent = new Intent(Intent.ACTION_VIEW);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = FileProvider.getUriForFile(
                        context,
                        context.getPackageName() + ".provider",
                        ExternalStorageTool.getStorageFile(context, upgradeDetail.getAPKFileName()));
                installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.fromFile(ExternalStorageTool.getStorageFile(context, upgradeDetail.getAPKFileName()));
                installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            }

            startActivity(installIntent);
        }
    }

    public final void startSilentInstallService(UpgradeDetail upgradeDetail) {
        if (upgradeDetail != null) {
            final Context context = getApplicationContext();
            // Builds an implicit service intent with a fixed action string. It is handled by
            // whatever service on the device declares that action.
            final Intent silentInstall = new Intent("com.android.SilenceInstall.Start");
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // addFlags is used here instead of setFlags because no task flag is needed when
                // starting a service.
                silentInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uri = FileProvider.getUriForFile(
                        context,
                        context.getPackageName() + ".provider",
                        ExternalStorageTool.getStorageFile(context, upgradeDetail.getAPKFileName()));
                silentInstall.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                final Uri uri = Uri.fromFile(ExternalStorageTool.getStorageFile(context, upgradeDetail.getAPKFileName()));
                silentInstall.setDataAndType(uri, "application/vnd.android.package-archive");
            }

            startService(silentInstall);
        }
    }

    /**
     * Runs once per service instance, so each receiver registration happens once and is matched by
     * one unregister call in onDestroy.
     */
    @Override
    public void onCreate() {
        CPLog.debugWithValue("UpgradeService", "LifeCycle : onCreate");
        super.onCreate();
        final Context context = getApplicationContext();

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The served androidx.core predates ContextCompat.registerReceiver; the same switch by SDK level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(actionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, intentFilter);
        }
        // The app's own download and install requests come in-process through LocalBroadcastManager: below Android 13 a
        // receiver registered on the context is open to every other app.
        final IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction("com.zentevia.asiaplay.tv.tool.upgradetool.action.download");
        actionFilter.addAction("com.zentevia.asiaplay.tv.tool.upgradetool.action.install");
        // The app's download and install requests reach the receiver only through this local
        // registration. The context registration above filters on connectivity alone.
        LocalBroadcastManager.getInstance(context).registerReceiver(actionReceiver, actionFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CPLog.debugWithValue("UpgradeService", "LifeCycle : onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed, which re-runs
        // onCreate and re-registers the receivers. Any redelivered intent may be null, and this
        // method ignores its argument anyway.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        CPLog.debugWithValue("UpgradeService", "LifeCycle : onDestroy");
        // Removes the context registration made in onCreate. The local one is removed separately
        // on the next line, since LocalBroadcastManager keeps its own receiver table.
        unregisterReceiver(actionReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(actionReceiver);
        // Nulling comes after both unregister calls, because each of them needs the live
        // reference.
        actionReceiver = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is used only as a started service.
        return null;
    }
}

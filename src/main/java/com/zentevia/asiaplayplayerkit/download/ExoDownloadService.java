/*
 * Abstract ExoPlayer DownloadService that a subclass completes by supplying notification icons and
 * a TerminalStateNotificationHelper. The shared DownloadNotificationHelper builds the foreground
 * progress notification from the current download list. The scheduler is a PlatformScheduler with
 * the subclass's job ID, and the DownloadManager comes from DownloadProcessor. Each
 * getDownloadManager call replaces the static terminal-state listener with a new one that
 * continues the old listener's notification ID counter, so completed and failed downloads keep
 * distinct IDs across calls.
 */
package com.zentevia.asiaplayplayerkit.download;

import android.app.Notification;
import android.content.Context;

import com.zentevia.asiaplayplayerkit.R;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.google.android.exoplayer2.scheduler.Scheduler;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.util.Util;

import java.util.List;

public abstract class ExoDownloadService extends DownloadService {

    public static final int JOB_ID = 1;
    public static final int FOREGROUND_NOTIFICATION_ID = 1;

    public static final String CHANNEL_ID = "download_channel";

    public static final String DOWNLOAD_CONTENT_DIRECTORY = "downloads";

    /**
     * Static and reset to 2 by every constructor. The terminal-state helpers keep their own
     * counter instead of this one.
     */
    public static int nextNotificationId = FOREGROUND_NOTIFICATION_ID + 1;

    public DownloadNotificationHelper notificationHelper;


    public int jobId;
    public DownloadNotificationHelper helper;

    /**
     * Static so it outlives a single service instance. It holds the listener currently registered
     * on the manager, which lets the next call unregister it.
     */
    private static TerminalStateNotificationHelper terminalStateNotificationHelper;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public ExoDownloadService(int foregroundNotificationId, String channelId, int channelNameResId, int channelDescriptionResId, int jobId, DownloadNotificationHelper downloadNotificationHelper) {
        // The 1000 is the foreground notification update interval in milliseconds passed to
        // DownloadService.
        super(foregroundNotificationId, 1000, channelId, channelNameResId, channelDescriptionResId);
        this.jobId = jobId;
        nextNotificationId = FOREGROUND_NOTIFICATION_ID + 1;
        this.helper = downloadNotificationHelper;
        // If no helper is given, a default one is created on the same channel ID.
        if (this.helper == null) {
            this.helper = new DownloadNotificationHelper(this, channelId);
        }
        notificationHelper = this.helper;
    }

    public int getChannelNameResId() {
        return R.string.exo_download_notification_channel_name;
    }

    @Override
    public DownloadManager getDownloadManager() {
        // The terminal-state listener is replaced each time the manager is asked for.
        DownloadManager downloadManager = DownloadProcessor.getInstance(getApplication()).getDownloadManager(getApplication());

        // Set TerminalStateNotificationHelper for the downloadManager
        int firstNotificationId = FOREGROUND_NOTIFICATION_ID + 1;
        // The old listener is removed so a download change is not notified twice, and its counter
        // is carried over. For example, if it has posted IDs 2 and 3, the new helper starts at 4.
        if (terminalStateNotificationHelper != null) {
            downloadManager.removeListener(terminalStateNotificationHelper);
            firstNotificationId = terminalStateNotificationHelper.nextNotificationId;
        }
        terminalStateNotificationHelper = obtainTerminalStateNotificationHelper(
                this,
                notificationHelper,
                firstNotificationId,
                getDownloadCompleteNotificationIconResId(),
                getDownloadFailNotificationIconResId());
        downloadManager.addListener(terminalStateNotificationHelper);


        return downloadManager;
    }

    @Override
    public Scheduler getScheduler() {
        // Uses the job ID given to the constructor, so each subclass can schedule under its own
        // ID.
        return new PlatformScheduler(getApplication(), jobId);
    }

    @Override
    public Notification getForegroundNotification(List<Download> downloads) {
        // The content intent and message are null, so the notification shows only the icon and the
        // progress of the given downloads.
        return notificationHelper.buildProgressNotification(
                this,
                getDownloadNotificationIconResId(),
                null,
                null,
                downloads);
    }

    public abstract TerminalStateNotificationHelper obtainTerminalStateNotificationHelper(final Context context, final DownloadNotificationHelper downloadNotificationHelper, int nextNotificationId, int downloadCompleteNotificationIconResId, int downloadFailNotificationIconResId);

    public static abstract class TerminalStateNotificationHelper implements DownloadManager.Listener {

        public final Context context;
        public final DownloadNotificationHelper notificationHelper;

        public int nextNotificationId;
        public int completeIconeResId;
        public int failIconResId;


        public TerminalStateNotificationHelper(Context context, DownloadNotificationHelper downloadNotificationHelper, int nextNotificationId, int downloadCompleteNotificationIconResId, int downloadFailNotificationIconResId) {
            this.context = context.getApplicationContext();
            this.notificationHelper = downloadNotificationHelper;
            this.nextNotificationId = nextNotificationId;
            this.completeIconeResId = downloadCompleteNotificationIconResId;
            this.failIconResId = downloadFailNotificationIconResId;
        }

        @Override
        public void onDownloadChanged(DownloadManager downloadManager, Download download, Exception finalException) {
            Notification notification = null;

            final int downloadState = download.state;

            switch (downloadState) {
                case Download.STATE_COMPLETED:
                    if (completeIconeResId != 0)
                        notification = getCompleteNotification(download);

                    break;
                case Download.STATE_FAILED:
                    if (failIconResId != 0)
                        notification = getFailNotification(download);

                    break;
                case Download.STATE_STOPPED:
                    break;
            }

            if (notification != null) {
                passNotification(context, nextNotificationId++, notification);
            }
        }

        /**
         * The request's custom data bytes are shown as a hex string in the notification text.
         */
        public Notification getCompleteNotification(final Download download) {
            Notification notification = notificationHelper.buildDownloadCompletedNotification(
                    context,
                    completeIconeResId,
                    null,
                    Util.toHexString(download.request.data));

            return notification;
        }

        public Notification getFailNotification(final Download download) {
            Notification notification = notificationHelper.buildDownloadFailedNotification(
                    context,
                    failIconResId,
                    null,
                    Util.toHexString(download.request.data));
            return notification;
        }


        /**
         * The subclass decides how to post the notification under the given ID.
         */
        public abstract void passNotification(Context context, int notificationId, Notification notification);
    }

    public abstract int getDownloadNotificationIconResId();

    public abstract int getDownloadCompleteNotificationIconResId();

    public abstract int getDownloadFailNotificationIconResId();
}

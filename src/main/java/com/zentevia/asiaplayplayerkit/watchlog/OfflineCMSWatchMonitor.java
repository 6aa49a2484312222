/*
 * Records playback progress to local files instead of the network: sendWatchLog decides when to
 * log and hands each entry to a file writer on a single background thread. Identity comes from
 * setCMSInfo and the launch time from startMonitorVideo, and the worker reads these fields when it
 * runs. Timestamps are formatted in UTC by one lazily created formatter. release blocks further
 * logging and lets the writes already queued finish.
 */
package com.zentevia.asiaplayplayerkit.watchlog;

import android.content.Context;
import android.text.TextUtils;

import com.zentevia.asiaplayplayerkit.analytic.PlayerAnalytics;
import com.zentevia.asiaplayplayerkit.task.DTWWatchLogToFileWriter;
import com.zentevia.vcms.model3.CPMediaInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineCMSWatchMonitor implements ICMSWatchable {

    public static final String TAG = "OfflineCMSWatchMonitor";
    public String cmsEndPoint;
    public String accessToken;
    public String playToken;
    public String territory;
    public Context context;

    public OnCMSWatchLogResponseListener onCMSWatchLogResponseListener;

    // The following info is for watch monitor

    public String videoId; // this is the video that the user would like to watch
    /**
     * Stamped by startMonitorVideo and written into each file entry; null until then.
     */
    public String launchDateTimeString;

    // The following info identifies the video being watched

    public String deviceId, orderId, accountId, cmsVideoId;

    public boolean debuggable;

    public SimpleDateFormat timeStampFormat;
    public String watchType;

    public DTWWatchLogToFileWriter dtwWatchLogToFileWriter;

    /**
     * Field initializers run first, so periodSecond starts at 60 and only a positive argument
     * replaces it; with 0 it stays 60, so the modulo in sendWatchLog never divides by zero.
     */
    public OfflineCMSWatchMonitor(Context context, String cmsEndPoint, String territory, int periodSecond) {
        this.cmsEndPoint = cmsEndPoint;
        this.territory = territory;
        this.context = context;
        if (periodSecond > 0) {
            this.periodSecond = periodSecond;
        }
    }

    public int periodSecond = 60;
    /**
     * One worker thread keeps file entries in the order sendWatchLog queued them.
     */
    public ExecutorService executorService = Executors.newSingleThreadExecutor();

    public boolean isReleased;

    private JSONObject generateWatchLogData(PlayerAnalytics playerAnalytics) throws JSONException {
        // Here we prepare the data for monitor server.
        JSONObject dataObject = new JSONObject();
        dataObject.put("launchTime", launchDateTimeString);
        dataObject.put("deviceId", this.deviceId);
        dataObject.put("videoId", this.cmsVideoId);
        dataObject.put("orderId", this.orderId);
        if (null != playerAnalytics) {
            dataObject.put("firstFrameTime", obtainTimeString(playerAnalytics.getFirstFrameTimeMilliSecond()));
            // The max second is the second that we have reach, the current second is the second that we play
            dataObject.put("maxSecond", Integer.toString(playerAnalytics.getMaxPlayPositionSecond()));
            dataObject.put("currentSecond", Integer.toString(playerAnalytics.getCurrentPlayPositionSecond()));
            dataObject.put("duration", Integer.toString(playerAnalytics.getDurationSecond()));
        }
        // Submit time is sent as UTC (zulu) time
        dataObject.put("submitTime", getTimeStampFormat().format(new Date()));

        if (TextUtils.equals(watchType, "master")) {
            dataObject.put("watchType", "movie");
        } else {
            dataObject.put("watchType", watchType);
        }

        return dataObject;
    }

    /**
     * The writer is created lazily on the caller's thread and reused. currentSecond is captured
     * now, while the identity fields and analytics values are read when the runnable runs. Nothing
     * is queued once the executor is shut down.
     */
    private void passWatchLogOffline(final int currentSecond, final PlayerAnalytics playerAnalytics) {
        if (dtwWatchLogToFileWriter == null) {
            dtwWatchLogToFileWriter = new DTWWatchLogToFileWriter();
        }

        if (executorService != null && !executorService.isShutdown()) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    dtwWatchLogToFileWriter.runDTWWatchLogToFile(launchDateTimeString,
                            obtainTimeString(playerAnalytics.getFirstFrameTimeMilliSecond()), deviceId, cmsVideoId,
                            orderId, currentSecond, playerAnalytics.getDurationSecond(),
                            playerAnalytics.getMaxPlayPositionSecond(), watchType, context);
                }
            });
        }
    }

    /**
     * Get the timestamp format for CMS, it was frequently use so we cache it.
     */
    public SimpleDateFormat getTimeStampFormat() {
        // Locks on this so that two threads never create separate formatters; after creation the
        // one instance is shared.
        synchronized (this) {
            if (null == timeStampFormat) {
                timeStampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
                timeStampFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            }
        }

        return timeStampFormat;
    }

    /**
     * Obtain the timestamp for CMS string.
     */
    public String obtainTimeString(long timeInMilliSecondSinceEpoch) {
        // Converts epoch milliseconds to the UTC text used in entries; e.g. 1000 gives
        // "1970-01-01T00:00:01Z".
        final Calendar cal = Calendar.getInstance();

        cal.setTimeInMillis(timeInMilliSecondSinceEpoch);
        final Date date = cal.getTime();

        return getTimeStampFormat().format(date);
    }

    /**
     * After this, sendWatchLog returns at once; the flag is never cleared, and queued writes still
     * run.
     */
    @Override
    public void release() {
        this.isReleased = true;
        // the executor will execute the remaining runnables before shutting
        // down
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    /**
     * No endpoint is required here, and the action matters only off-period: with periodSecond 60,
     * second 180 is written for any action and second 181 only on PAUSE.
     */
    @Override
    public void sendWatchLog(final int currentSecond, final PlayerAnalytics playerAnalytics, WatchAction action) {
        if (isReleased)
            return;

        if (currentSecond % this.periodSecond == 0) {
            final PlayerAnalytics playerAnalytics_local = playerAnalytics;
            passWatchLogOffline(currentSecond, playerAnalytics_local);
        } else if (action == WatchAction.PAUSE) {
            final PlayerAnalytics playerAnalytics_local = playerAnalytics;
            passWatchLogOffline(currentSecond, playerAnalytics_local);
        }
    }

    @Override
    public void setCMSInfo(String cmsVideoId, String deviceId, String orderId, String accountId) {
        // Queued writes read these fields when they run, so changing them also affects entries
        // still waiting.
        this.deviceId = deviceId;
        this.orderId = orderId;
        this.accountId = accountId;
        this.cmsVideoId = cmsVideoId;
    }

    @Override
    public void setOnCMSWatchLogResponseListener(OnCMSWatchLogResponseListener onCMSWatchLogResponseListener) {
        this.onCMSWatchLogResponseListener = onCMSWatchLogResponseListener;
    }

    @Override
    public void setupToken(String accessToken, String playToken) {
        this.accessToken = accessToken;
        this.playToken = playToken;
    }

    @Override
    public void startMonitorVideo(String videoId, String watchType) {
        this.videoId = videoId;
        this.watchType = watchType;
        // Each call stamps the launch time again for later entries.
        launchDateTimeString = getTimeStampFormat().format(new Date());
    }

    /**
     * Media info is discarded; file entries include duration and max position for every video
     * type.
     */
    @Override
    public void setMediaInfo(CPMediaInfo info) {}
}

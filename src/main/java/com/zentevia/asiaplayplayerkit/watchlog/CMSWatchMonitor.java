/*
 * Reports playback progress of one video to a CMS endpoint, either as HTTP POST requests built
 * from a JSON payload or as entries handed to a file writer on a background thread. Callers first
 * fill in identity and tokens through setCMSInfo, setupToken and startMonitorVideo, which stamps
 * the launch time. They then call sendWatchLog or sendDTWWatchLog on each tick, and those methods
 * check periodSecond and the action before picking the online or file path. Both paths read the
 * shared identity fields and the lazily built UTC formatter when they send, and the HTTP result
 * goes to the optional response listener. release stops further sends and shuts down the executor
 * used by the file path.
 */
package com.zentevia.asiaplayplayerkit.watchlog;

import android.content.Context;
import android.text.TextUtils;

import com.zentevia.asiaplayplayerkit.analytic.PlayerAnalytics;
import com.zentevia.asiaplayplayerkit.log.PlayerLogger;
import com.zentevia.asiaplayplayerkit.task.DTWWatchLogToFileWriter;
import com.zentevia.asiaplayplayerkit.task.HttpConnectionTask;
import com.zentevia.asiaplayplayerkit.task.HttpConnectionTaskCallback;
import com.zentevia.vcms.base.VideoType;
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

public class CMSWatchMonitor implements ICMSWatchable {

    public static final String TAG = "CMSWatchMonitor";
    public String cmsEndPoint;
    public String accessToken;
    public String playToken;
    public String territory;
    public Context context;

    public OnCMSWatchLogResponseListener onCMSWatchLogResponseListener;

    // The following info is for watch monitor

    public String videoId; // this is the video that the user would like to watch
    /**
     * Set by startMonitorVideo in UTC text; until then the payload's launchTime is null.
     */
    public String launchDateTimeString;

    // The following info identifies the video being watched

    public String deviceId, orderId, accountId, cmsVideoId;

    public boolean debuggable;

    /**
     * Created lazily by getTimeStampFormat; read it through that method so it is never null.
     */
    public SimpleDateFormat timeStampFormat;
    public String watchType;

    public DTWWatchLogToFileWriter dtwWatchLogToFileWriter;

    public CPMediaInfo cpMediaInfo;

    /**
     * Field initializers run before this body, so periodSecond is already 60 here; a zero or
     * negative argument keeps 60, e.g. passing 0 leaves 60 and the modulo in the send methods
     * never divides by zero.
     */
    public CMSWatchMonitor(Context context, String cmsEndPoint, String territory, int periodSecond) {
        this.cmsEndPoint = cmsEndPoint;
        this.territory = territory;
        this.context = context;
        if (periodSecond > 0) {
            this.periodSecond = periodSecond;
        }
    }

    public int periodSecond = 60;
    /**
     * Single thread, so file writes run one at a time in the order they were queued.
     */
    public ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Once true, both send methods return at once; nothing in this class resets it.
     */
    public boolean isReleased;

    /**
     * Builds the POST body from the identity fields and, when analytics are given, from playback
     * positions written as decimal strings; e.g. a current position of 125 seconds becomes
     * "currentSecond":"125".
     */
    private JSONObject generateWatchLogData(PlayerAnalytics playerAnalytics) throws JSONException {
        // Here we prepare the data for monitor server.
        JSONObject dataObject = new JSONObject();
        dataObject.put("launchTime", launchDateTimeString);
        dataObject.put("deviceId", this.deviceId);
        dataObject.put("videoId", this.cmsVideoId);
        dataObject.put("orderId", this.orderId);
        if (null != playerAnalytics) {
            dataObject.put("firstFrameTime", obtainTimeString(playerAnalytics.getFirstFrameTimeMilliSecond()));

            dataObject.put("currentSecond", Integer.toString(playerAnalytics.getCurrentPlayPositionSecond()));
            // Channels have no max position or duration to report
            if (cpMediaInfo != null && cpMediaInfo.videoType != VideoType.CHANNEL) {
                dataObject.put("maxSecond", Integer.toString(playerAnalytics.getMaxPlayPositionSecond()));
                dataObject.put("duration", Integer.toString(playerAnalytics.getDurationSecond()));
            }
        }
        // Submit time is sent as UTC (zulu) time
        dataObject.put("submitTime", getTimeStampFormat().format(new Date()));

        // TextUtils.equals accepts a null watchType; only the exact value "master" is rewritten,
        // and every other value is sent unchanged.
        if (TextUtils.equals(watchType, "master")) {
            dataObject.put("watchType", "movie");
        } else {
            dataObject.put("watchType", watchType);
        }

        return dataObject;
    }

    /**
     * The writer is created on the calling thread and then reused. The runnable reads the identity
     * fields and analytics when it runs, not when it is queued, while currentSecond is fixed at
     * queue time. After release the executor is shut down and the call queues nothing.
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
     * The task is built fully, with headers, callback and payload, before it is started; its
     * callback reports the outcome to the listener.
     */
    private void passWatchLogOnline(final int currentSecond, final PlayerAnalytics playerAnalytics) {
        HttpConnectionTask connectTask = createConnectTask(currentSecond, playerAnalytics);
        connectTask.execute();
    }

    /**
     * Public, so a task can be built without running it; the headers carry the bearer access token
     * and the play token, and the territory header is added only when territory is non-null.
     */
    public HttpConnectionTask createConnectTask(final int currentSecond, final PlayerAnalytics playerAnalytics) {
        HttpConnectionTask.Builder connectTaskBuilder = new HttpConnectionTask.Builder().setBearerToken(accessToken)
                .header("ASIAPLAY-PLAY-TOKEN", playToken).setUrl(cmsEndPoint).post();

        if (null != territory) {
            connectTaskBuilder = connectTaskBuilder.header("ASIAPLAY-TERRITORY", territory);
        }

        connectTaskBuilder.setCallback(new HttpConnectionTaskCallback() {
            @Override
            public void onTaskComplete(int responseCode, String message, String body, String conType) {
                if (responseCode == 200) {
                    PlayerLogger.v(TAG, "sendWatchLog success on " + currentSecond);

                    if (onCMSWatchLogResponseListener != null) {
                        onCMSWatchLogResponseListener.onCMSWatchSuccess();
                    }
                } else {
                    // We should acknowledge that there is an error happened.
                    PlayerLogger.v(TAG, "sendWatchLog fail on " + currentSecond + " body= " + body);

                    if (onCMSWatchLogResponseListener != null) {
                        // Both stay null when the body is null or not JSON; optString returns an
                        // empty string for a missing key, so a JSON body without "code" gives ""
                        // rather than null.
                        String code = null, subMessage = null;
                        try {
                            if (null != body) {
                                JSONObject responseJsonObject;
                                responseJsonObject = new JSONObject(body);
                                code = responseJsonObject.optString("code");
                                subMessage = responseJsonObject.optString("message");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                        }

                        onCMSWatchLogResponseListener.onCMSWatchFailResponse(responseCode, message, code, subMessage);
                    }
                }
            }
        });

        // If building the payload throws, the exception is only printed and the task is still
        // built, without data.
        try {
            JSONObject dataObject = generateWatchLogData(playerAnalytics);

            PlayerLogger.v(TAG, "generateWatchLogData: " + dataObject);

            connectTaskBuilder.setData(dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return connectTaskBuilder.buildConnectionTask();
    }

    /**
     * Get the timestamp format for CMS, it was frequently use so we cache it.
     */
    public SimpleDateFormat getTimeStampFormat() {
        synchronized (this) {
            if (null == timeStampFormat) {
                // The quoted 'Z' is a literal letter, so the text is UTC only because the zone is
                // set to GMT on the next line.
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
        // Formats epoch milliseconds as UTC text; e.g. 0 gives "1970-01-01T00:00:00Z".
        final Calendar cal = Calendar.getInstance();

        cal.setTimeInMillis(timeInMilliSecondSinceEpoch);
        final Date date = cal.getTime();

        return getTimeStampFormat().format(date);
    }

    @Override
    public void release() {
        // Online requests do not run on this executor, so the shutdown below affects only the file
        // path.
        this.isReleased = true;
        // the executor will execute the remaining runnables before shutting
        // down
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    /**
     * Queues a file entry when currentSecond is a multiple of periodSecond, whatever the action,
     * or on PAUSE at any other second; e.g. with periodSecond 60, a tick at 120 is written and a
     * tick at 121 is written only on pause. A null or empty endpoint turns this path off as well.
     */
    public void sendDTWWatchLog(final int currentSecond, final PlayerAnalytics playerAnalytics, WatchAction action) {
        if (isReleased)
            return;
        if (cmsEndPoint == null || cmsEndPoint.length() == 0)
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
    public void setMediaInfo(CPMediaInfo cpMediaInfo) {
        this.cpMediaInfo = cpMediaInfo;
    }

    @Override
    public void sendWatchLog(final int currentSecond, final PlayerAnalytics playerAnalytics, WatchAction action) {
        if (isReleased)
            return;
        if (cmsEndPoint == null || cmsEndPoint.length() == 0)
            return;

        // Here the period check applies only to PLAY_PER_SECOND ticks: with periodSecond 60,
        // seconds 0, 60 and 120 post. PAUSE posts at any second, and any other action sends
        // nothing.
        if (action == WatchAction.PLAY_PER_SECOND) {
            if (currentSecond % this.periodSecond == 0) {
                // update playback position value to VCMS once every periodSecond seconds
                final PlayerAnalytics playerAnalytics_local = playerAnalytics;

                passWatchLogOnline(currentSecond, playerAnalytics_local);
            }
        } else if (action == WatchAction.PAUSE) {
            // If the user pause the play back. We send the monitor log.
            final PlayerAnalytics playerAnalytics_local = playerAnalytics;

            passWatchLogOnline(currentSecond, playerAnalytics_local);
        }
    }

    @Override
    public void setCMSInfo(String cmsVideoId, String deviceId, String orderId, String accountId) {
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
        // Each call stamps the launch time again; call it before sending so that launchTime is
        // set.
        launchDateTimeString = getTimeStampFormat().format(new Date());
    }
}

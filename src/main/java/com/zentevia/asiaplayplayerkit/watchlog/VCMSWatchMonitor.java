/*
 * Reports playback quality for one video to the VCMS API in two stages. setMediaInfo starts
 * generateReportId, which builds device and media data on a background thread, then posts to the
 * main thread to send it and stores the report id parsed from the answer. Once reportId is set,
 * sendWatchLog posts a metrics snapshot from the attached PlayerAnalytics on each tick that is a
 * multiple of periodSecond, and passes every response status to the optional listener.
 * startMonitorVideo and the public id fields should be set before setMediaInfo, since the report
 * request reads them, and release stops further logs.
 */
package com.zentevia.asiaplayplayerkit.watchlog;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zentevia.asiaplayplayerkit.analytic.PlayerAnalytics;
import com.zentevia.asiaplayplayerkit.log.PlayerLogger;
import com.zentevia.asiaplayplayerkit.player.DrmSchemeDetector;
import com.zentevia.asiaplayplayerkit.task.HttpConnectionTask;
import com.zentevia.asiaplayplayerkit.task.HttpConnectionTaskCallback;
import com.zentevia.asiaplayplayerkit.type.Device;
import com.zentevia.asiaplayplayerkit.util.CommonUtil;
import com.zentevia.asiaplayplayerkit.util.ConnectionDetector;
import com.zentevia.vcms.model3.CPMediaInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Add stream log at the specific interval during the video playing.
 */
public class VCMSWatchMonitor {
    public static final String TAG = "VCMSWatchMonitor";

    public int periodSecond = 10;
    /**
     * Set by release; once true, sendWatchLog returns at once.
     */
    public boolean isReleased;
    public String vcmsToken;
    public String environmentHOst;    //VCMS api host
    public String territory;
    public String orderId;
    public ExecutorService defaultExecutorService = Executors.newSingleThreadExecutor();
    public CPMediaInfo cpMediaInfo;
    public PlayerAnalytics playerAnalytics;
    /**
     * Stays null until the report request answers with a data object; sendWatchLog sends nothing
     * while it is null.
     */
    public String reportId;
    public String videoId;
    public String movieId;
    public String accountId;
    public String deviceId;
    public String watchType;
    public OnVCMSWatchLogResponseListener onVCMSWatchLogResponseListener;
    public boolean retryFlag;  //Whether we use retry to get a report id before or not.
    public java.text.SimpleDateFormat timeStampFormat;
    public String launchDateTimeString;
    public Context context;

    public VCMSWatchMonitor(Context context, String environmentHOst, String territory, int periodSecond) {
        this.environmentHOst = environmentHOst;
        this.territory = territory;
        // Zero or negative values keep the default of 10, so the modulo check in sendWatchLog is
        // never given zero by the constructor.
        if (periodSecond > 0) {
            this.periodSecond = periodSecond;
        }
        this.context = context;
    }

    /**
     * Returns the argument only when it is a String; null or any other type gives null, e.g. an
     * Integer 5 gives null rather than "5".
     */
    public static String dataToString(Object data) {
        String value = null;
        if (data != null && (data instanceof String)) {
            value = data.toString();
        }
        return value;
    }

    // data for watching log
    private JSONObject generateWatchLogData() throws JSONException {
        // param
        //report_id, resolution, score, bitrate, bandwidth, frame_rate, start_time, play_time, real_time, inserted_at.
        JSONObject jsonObject = new JSONObject();
        // report_id is always written; when no analytics object is attached, the payload holds
        // only this key.
        jsonObject.put("report_id", reportId);
        // Rates are divided by 1024 twice, so a bitrate of 5242880 becomes 5 Mbps before
        // formatting; real_time uses integer division, so 12,500 ms since launch gives 12.
        if (playerAnalytics != null) {
            // Resolution is written as width x height, e.g. 1920 and 1080 give "1920x1080".
            jsonObject.put("resolution", playerAnalytics.getResolutionWidth() + "x" + playerAnalytics.getResolutionHeight());
            jsonObject.put("score", Float.toString(playerAnalytics.getScore()));    // current stream score
            // video bitrate -  Mbps unit
            jsonObject.put("bitrate", CommonUtil.getNumberFormat().format(playerAnalytics.getVideoBitrate() / 1024.f / 1024.f));
            // bandwidth -  Mbps unit
            jsonObject.put("bandwidth", CommonUtil.getNumberFormat().format(playerAnalytics.getBandwidth() / 1024.f / 1024.f));
            //frame_rate,  frame per second
            jsonObject.put("frame_rate", CommonUtil.getNumberFormat().format(playerAnalytics.getVideoFrameRate()));
            //start_time - loading duration, millisecond unit.
            jsonObject.put("start_time", Long.toString(playerAnalytics.getLoadingDurationMilliSecond()));
            //play_time - video playing time, second unit.
            jsonObject.put("play_time", Long.toString(playerAnalytics.getCurrentPlayPositionSecond()));
            //real_time - time elapsed since launch, second unit.
            jsonObject.put("real_time", Long.toString((System.currentTimeMillis() - playerAnalytics.getLaunchMilliSecond()) / 1000));
            // current date and time - yyyy-mm-dd'T'HH:mm:ss'Z'
            jsonObject.put("inserted_at", getTimeStampFormat().format(new java.util.Date()));
        }
        return jsonObject;
    }

    /**
     * Reads data.report_id from the response body. A missing data object gives null, but optString
     * returns an empty string rather than null when data lacks report_id. A body that is not JSON
     * throws JSONException.
     */
    public static String parseReportId(String responseString) throws JSONException {
        String reportId = null;
        JSONObject jsonObject = new JSONObject(responseString);
        JSONObject dataObject = jsonObject.optJSONObject("data");
        if (dataObject != null) {
            reportId = dataObject.optString("report_id");
        }
        return reportId;
    }

    public void generateReportId() {
        // Each call makes its own single-thread executor, so a retry runs apart from the first
        // request and from defaultExecutorService.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> {
            // The payload is built on the executor thread; only the HTTP task is created and
            // started on the main looper.
            final JSONObject postData = prepareReportData();
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                HttpConnectionTask.Builder builder = new HttpConnectionTask.Builder();
                Uri uri = Uri.parse(environmentHOst);
                // The path is appended as an encoded path, so its slashes stay intact after the
                // host.
                uri = Uri.withAppendedPath(uri, "api/v2/stream/player/report");
                builder = builder.setBearerToken(vcmsToken)
                        .setUrl(uri.toString())
                        .setData(postData)
                        .post();
                // The territory header is sent only when territory is non-null.
                if (territory != null) {
                    builder = builder.header("ASIAPLAY-TERRITORY", territory);
                }
                builder.setCallback(new HttpConnectionTaskCallback() {
                    @Override
                    public void onTaskComplete(int statusCode, String statusMessage, String responseString, String s2) {
                        // retry once on timeout
                        if (statusCode == HttpsURLConnection.HTTP_CLIENT_TIMEOUT || statusCode == HttpsURLConnection.HTTP_GATEWAY_TIMEOUT) {
                            // Only a 408 or 504 triggers the retry, and only while retryFlag is
                            // false; the flag is set right after the call and is per instance, so
                            // any later timeout ends the attempt with reportId unchanged.
                            if (!retryFlag) {
                                generateReportId();
                                retryFlag = true;
                            }
                        } else {
                            try {
                                // Any other status, success or error, goes to parsing; a body that
                                // fails to parse is printed and leaves reportId as it was.
                                reportId = parseReportId(responseString);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
                HttpConnectionTask httpConnectionTask = builder.buildConnectionTask();
                httpConnectionTask.execute();

            });
        });
        // shutdown refuses new tasks but still runs the one already submitted.
        executorService.shutdown();
    }

    public SimpleDateFormat getTimeStampFormat() {
        // Locking on this keeps two threads from each creating a formatter on first use; after
        // that every caller shares the one instance.
        synchronized (this) {
            if (timeStampFormat == null) {
                // Formats in UTC, matching the literal 'Z' suffix.
                timeStampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
                timeStampFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
        }
        return timeStampFormat;
    }

    /**
     * Example: timestamp 0 formats as the epoch in UTC, followed by 'Z'.
     */
    public String obtainTimeString(long timestamp) {
        // The Calendar only turns the millisecond value into a Date; formatting then goes through
        // the shared UTC formatter.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        Date date = calendar.getTime();
        return getTimeStampFormat().format(date);
    }

    // data for generate reportId
    public JSONObject prepareReportData() {
        JSONObject jsonObject = new JSONObject();
        // Any exception is swallowed and the object is returned with whatever keys were put before
        // it.
        try {
            // In org.json, putting a null value removes the key, so unset ids such as a null
            // accountId are left out of the payload.
            jsonObject.put("cpp_id", videoId);
            jsonObject.put("movie_id", movieId);
            jsonObject.put("account_id", accountId);
            if (cpMediaInfo != null) {
                Uri uri;
                if(cpMediaInfo.videoUrl != null) {
                    // The host is read from videoUrl, parsed as a URI; a value without a host
                    // puts null for "cdn".
                    uri = Uri.parse(cpMediaInfo.videoUrl);
                    jsonObject.put("cdn", uri.getHost());
                }
                if(cpMediaInfo.watchType != null) {
                    // name() yields the enum constant's identifier, not any custom string the enum
                    // holds.
                    jsonObject.put("watch_type", cpMediaInfo.watchType.name());
                }
            }
            DrmSchemeDetector drmSchemeDetector = new DrmSchemeDetector();
            drmSchemeDetector.getAvailableDrmEnginesInfo(context);
            jsonObject.put("device_type", "android");
            jsonObject.put("device_model", Device.getDeviceModel());
            jsonObject.put("os_version", Device.getDeviceOsRelease());
            // sdk_version and player_type are fixed strings here and are not read from the build.
            jsonObject.put("sdk_version", "2.0.0");
            jsonObject.put("player_type", "cpp");
            jsonObject.put("order_id", orderId);
            jsonObject.put("drm_support", drmSchemeDetector.getAvailableDrmEnginesInfo(context));
            jsonObject.put("network_type", new ConnectionDetector(context).getNetName());
        } catch (Exception e) {
        }
        return jsonObject;
    }

    /**
     * Shuts the default executor, drops the analytics reference and marks the monitor released;
     * report-id requests already running on their own executors carry on.
     */
    public void release() {
        if (defaultExecutorService != null) {
            defaultExecutorService.shutdown();
        }
        playerAnalytics = null;
        isReleased = true;
    }

    /**
     * Takes the seconds played so far and posts only on multiples of periodSecond, e.g. with 10,
     * the values 0 and 30 send while 25 returns.
     */
    public void sendWatchLog(int rollingLiveTimeSecond) {
        // Any failing guard drops the tick silently, and nothing is queued for a later call.
        if (isReleased) {
            return;
        }
        if (environmentHOst == null || environmentHOst.length() == 0) {
            return;
        }
        if (reportId == null) {
            return;
        }
        // check time interval
        if (rollingLiveTimeSecond % periodSecond != 0) {
            return;
        }
        HttpConnectionTask.Builder builder = new HttpConnectionTask.Builder();
        Uri uri = Uri.parse(environmentHOst);
        uri = Uri.withAppendedPath(uri, "api/v2/stream/player/report/timeline/log");
        builder = builder.setBearerToken(vcmsToken)
                .setUrl(uri.toString())
                .post();
        if (territory != null) {
            builder = builder.header("ASIAPLAY-TERRITORY", territory);
        }
        // The listener field is read when the response arrives, so setting or clearing it after
        // this call still takes effect.
        builder.setCallback(new HttpConnectionTaskCallback() {
                    @Override
                    public void onTaskComplete(int statusCode, String statusMessage, String responseString, String s2) {
                        if (onVCMSWatchLogResponseListener != null) {
                            onVCMSWatchLogResponseListener.onVCMSWatchResponse(statusCode, statusMessage);
                        }
                    }
                });
        // If building the snapshot throws, the error is printed and the request is still sent
        // without its data set.
        try {
            JSONObject jsonObject = generateWatchLogData();
            PlayerLogger.v(TAG, "generateWatchLogData: " + jsonObject);
            builder.setData(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpConnectionTask httpConnectionTask = builder.buildConnectionTask();
        httpConnectionTask.execute();

    }

    public void setMediaInfo(CPMediaInfo cpMediaInfo) {
        this.cpMediaInfo = cpMediaInfo;
        // Each call starts a new report-id request, which reads the ids and token set so far.
        generateReportId();
    }

    public void setOnVCMSWatchLogResponseListener(OnVCMSWatchLogResponseListener onVCMSWatchLogResponseListener) {
        this.onVCMSWatchLogResponseListener = onVCMSWatchLogResponseListener;
    }

    public void setPlayerAnalytics(PlayerAnalytics playerAnalytics) {
        this.playerAnalytics = playerAnalytics;
    }


    /**
     * Stores the token used by both requests and the ids sent with the report request, and records
     * the current UTC time in launchDateTimeString.
     */
    public void startMonitorVideo(String videoId, String watchType, String vcmsToken, String accountId, String movieId) {
        this.videoId = videoId;
        this.watchType = watchType;
        this.vcmsToken = vcmsToken;
        launchDateTimeString = getTimeStampFormat().format(new java.util.Date());
        this.accountId = accountId;
        this.movieId = movieId;
    }

    /**
     * Receives the status code and, as its second argument, the status message passed by
     * sendWatchLog.
     */
    public interface OnVCMSWatchLogResponseListener {
        void onVCMSWatchResponse(int statusCode, String responseString);
    }

}

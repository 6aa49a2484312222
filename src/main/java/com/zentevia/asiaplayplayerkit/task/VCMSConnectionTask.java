/*
 * Sends one JSON HTTP request to a VCMS endpoint on a background thread and hands the outcome to
 * an optional callback. A caller fills the nested Builder, and its createConnectionTask appends
 * device and video query parameters, copies the settings into a new task and starts it at once.
 * doInBackground runs executeTask, which writes the status code and message into fields and
 * returns the body or an error text. onPostExecute then runs on the main thread after
 * doInBackground has returned, and passes those fields and the tag to
 * VCMSRequestTaskResult.taskFinish.
 */
package com.zentevia.asiaplayplayerkit.task;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.zentevia.asiaplayplayerkit.log.PlayerLogger;
import com.zentevia.asiaplayplayerkit.type.Device;
import com.zentevia.asiaplayplayerkit.util.CommonUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * There are no parameters and no progress; the String result is the response body, the first line
 * of the error body, or an exception description.
 */
public class VCMSConnectionTask extends AsyncTask<Void, Void, String> {
    public final String TAG = VCMSConnectionTask.class.getSimpleName();

    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String PUT = "PUT";
    public static final String DELETE = "DELETE";

    public Uri uri;
    public String requestMethod;
    public String territory;
    public String accessToken;
    public String playToken;
    /**
     * A value of -1 means the timeout is never set on the connection, so the HttpURLConnection
     * default applies.
     */
    public int connectTimeout;
    public int readTimeout;
    public JSONObject dataJSONObject;
    public JSONArray dataJSONArray;
    /**
     * The tag is handed back to the callback unchanged, so one callback can tell apart several
     * requests that are in flight at once.
     */
    public String tag;

    public VCMSRequestTaskResult httpUrlConnectionTaskResult;

    public String responseBodyString;
    /**
     * This stays 0 when an exception is thrown before the server's status line is read.
     */
    public int responseStatusCode;
    public String responseMessage;

    /**
     * Runs synchronously and blocks the calling thread. It returns the body on status 200, the
     * first line of the error stream on any other status, or "VCMSConnectionTask Exception : ..."
     * on any exception, so callers must check responseStatusCode rather than the string alone.
     */
    public String executeTask() {
        String response = null;
        HttpURLConnection urlConnection = null;
        try {

            URL url = new URL(uri.toString());

            PlayerLogger.d(TAG, "Url : " + uri.toString());
            // Only whether a token exists is logged, never its value.
            PlayerLogger.d(TAG, "accessToken : " + (accessToken != null ? "<redacted>" : null));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(requestMethod);
            // The JSON content type is sent on every request, including GET requests with no body.
            urlConnection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            if (accessToken != null) {
                urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
            }
            if (playToken != null) {
                urlConnection.setRequestProperty("ASIAPLAY-PLAY-TOKEN", playToken);
            }
            if (territory != null) {
                urlConnection.setRequestProperty("ASIAPLAY-TERRITORY", territory);
            }
            if (connectTimeout != -1) {
                urlConnection.setConnectTimeout(connectTimeout);
            }
            if (readTimeout != -1) {
                urlConnection.setReadTimeout(readTimeout);
            }
            urlConnection.setUseCaches(false);

            // A body is written only when JSON data was supplied. If both an object and an array
            // are set, the object is sent and the array is ignored.
            if (dataJSONObject != null || dataJSONArray != null) {

                urlConnection.setInstanceFollowRedirects(false);
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);

                // Getting the output stream opens the connection, so every header and timeout must
                // already be set above. The writer uses the platform default charset.
                OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
                if (dataJSONObject != null) {
                    out.write(dataJSONObject.toString());
                } else {
                    out.write(dataJSONArray.toString());
                }

                out.flush();
                out.close();
            }

            // For bodyless requests, this call is what actually sends the request, and it blocks
            // until the status line arrives.
            responseStatusCode = urlConnection.getResponseCode();
            responseMessage = urlConnection.getResponseMessage();
            PlayerLogger.d(TAG, "VCMSConnectionTask responseStatusCode : " + responseStatusCode);

            // Only exactly 200 counts as success; 201 or 204, for example, take the error-stream
            // branch.
            if (responseStatusCode == 200) {
                response = CommonUtil.getStringFromInputStream(urlConnection.getInputStream());

            } else {
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream(), Charset.forName("UTF-8")));
                // Only the first line is read, so a multi-line error body reaches the callback
                // truncated to that line.
                response = br.readLine();
                br.close();

            }

        } catch (Exception e) {
            e.printStackTrace();
            // The exception text replaces the body, while responseStatusCode keeps whatever value
            // was last assigned.
            response = "VCMSConnectionTask Exception : " + e;
            Log.e(TAG, "VCMSConnectionTask Exception : " + e);
        } finally {

            // The disconnect runs after both success and failure, releasing the connection.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return response;
    }

    /**
     * Collects the request settings. The defaults are GET, territory "TW", no tokens or body,
     * timeouts of -1, device type "android" and the current device model.
     */
    public static final class Builder {
        public Uri uri;
        public String requestMethod;

        public String userId;
        public String videoId;
        public String videoType;
        public String dtwVideoResourceId;

        public String territory;
        public String accessToken = null;
        public String playToken = null;
        public int connectTimeout = -1;
        public int readTimeout = -1;
        public JSONObject dataJSONObject;
        public JSONArray dataJSONArray;
        public String tag = null;

        public String deviceType = Device.ANDROID;
        /**
         * The model is read from Build once, when the Builder is constructed.
         */
        public String deviceModel = Device.getDeviceModel();

        public VCMSRequestTaskResult httpUrlConnectionTaskResult;

        public Builder() {
            requestMethod = GET;
            territory = "TW";
        }

        public Builder setPlayDeviceModelAndType(String deviceType, String deviceModel) {
            this.deviceType = deviceType;
            this.deviceModel = deviceModel;
            return this;
        }

        public Builder setDTWVideoResourceId(String dtwVideoResourceId) {
            this.dtwVideoResourceId = dtwVideoResourceId;
            return this;
        }

        public Builder setUrl(String url) {
            uri = Uri.parse(url);
            return this;
        }

        /**
         * Unlike setDTWVideoResourceId, which defers movie_id to createConnectionTask, this
         * appends movie_id plus fixed android type, model, OS and SDK parameters to the URI
         * immediately. It ignores any setPlayDeviceModelAndType values.
         */
        public Builder setUrl(String url, String dtwVideoResourceId) {
            uri = Uri.parse(url);
            uri = uri.buildUpon().appendQueryParameter("movie_id", dtwVideoResourceId)
                    .appendQueryParameter("device_type", Device.ANDROID)
                    .appendQueryParameter("device_model", Device.getDeviceModel())
                    .appendQueryParameter("os_version", Device.getDeviceOsRelease())
                    .appendQueryParameter("sdk_version", Device.getPlayerSDKVersion())
                    .build();
            return this;
        }

        public Builder post() {
            requestMethod = POST;
            return this;
        }

        public Builder get() {
            requestMethod = GET;
            return this;
        }

        public Builder put() {
            requestMethod = PUT;
            return this;
        }

        public Builder delete() {
            requestMethod = DELETE;
            return this;
        }

        public Builder setUserIdentifier(String identifier) {
            userId = identifier;
            return this;
        }

        public Builder setTerritory(String territory) {
            this.territory = territory;
            return this;
        }

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder setPlayToken(String playToken) {
            this.playToken = playToken;
            return this;
        }

        public Builder setVideoInfo(String videoId, String videoType) {
            this.videoId = videoId;
            this.videoType = videoType;
            return this;
        }

        /**
         * The value is passed to HttpURLConnection in milliseconds; leaving -1 keeps the platform
         * default.
         */
        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setData(JSONObject dataJSONObject) {
            this.dataJSONObject = dataJSONObject;
            return this;
        }

        public Builder setData(JSONArray dataJSONArray) {
            this.dataJSONArray = dataJSONArray;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * The callback is optional; without it, the result is available only through the task's
         * public fields.
         */
        public Builder setCallback(VCMSRequestTaskResult httpUrlConnectionTaskResult) {
            this.httpUrlConnectionTaskResult = httpUrlConnectionTaskResult;
            return this;
        }

        /**
         * setUrl must be called first, because uri is dereferenced here. For example,
         * setUrl(base).setVideoInfo("123", "movie") yields a query of device_type, device_model,
         * os_version, sdk_version=2.0.0, cpp_id=123 and type=movie, in that order. The returned
         * task is already running.
         */
        public VCMSConnectionTask createConnectionTask() {

            Uri.Builder urlBuilder = uri.buildUpon();

            urlBuilder.appendQueryParameter("device_type", deviceType)
                    .appendQueryParameter("device_model", deviceModel)
                    .appendQueryParameter("os_version", Device.getDeviceOsRelease())
                    .appendQueryParameter("sdk_version", Device.getPlayerSDKVersion());

            if (userId != null) {
                urlBuilder.appendQueryParameter("account_id", userId);
            }

            if (videoId != null) {
                urlBuilder.appendQueryParameter("cpp_id", videoId);
            }

            if (videoType != null) {
                urlBuilder.appendQueryParameter("type", videoType);
            }

            if (dtwVideoResourceId != null) {
                urlBuilder.appendQueryParameter("movie_id", dtwVideoResourceId);
            }

            VCMSConnectionTask connectionTask = new VCMSConnectionTask(urlBuilder.build(), requestMethod, territory, accessToken, playToken, connectTimeout, readTimeout, dataJSONObject, dataJSONArray, tag, httpUrlConnectionTaskResult);
            // The thread-pool executor lets several tasks run in parallel instead of queuing them
            // on the default serial executor.
            connectionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return connectionTask;
        }
    }

    /**
     * The constructor is private, so tasks are created only through Builder.createConnectionTask.
     */
    private VCMSConnectionTask(Uri uri, String requestMethod, String territory, String accessToken, String playToken, int connectTimeout, int readTimeout, JSONObject dataJSONObject, JSONArray dataJSONArray, String tag, VCMSRequestTaskResult httpUrlConnectionTaskResult) {
        this.uri = uri;
        this.requestMethod = requestMethod;
        this.territory = territory;
        this.accessToken = accessToken;
        this.playToken = playToken;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.dataJSONObject = dataJSONObject;
        this.dataJSONArray = dataJSONArray;
        this.tag = tag;
        this.httpUrlConnectionTaskResult = httpUrlConnectionTaskResult;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public String doInBackground(Void... voids) {
        // The result is also stored in a field, because the callback reads the field rather than
        // the onPostExecute argument; the two hold the same value.
        responseBodyString = executeTask();
        return responseBodyString;
    }

    @Override
    public void onPostExecute(String responseBody) {
        super.onPostExecute(responseBody);

        PlayerLogger.d(TAG, "VCMSConnectionTask response : " + responseBody);
        // This runs on the main thread with the status code and message that executeTask stored.
        if (httpUrlConnectionTaskResult != null) {
            httpUrlConnectionTaskResult.taskFinish(responseBodyString, responseStatusCode, responseMessage, tag);
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
    }
}

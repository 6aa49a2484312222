/*
 * Fetches a movie's video info from a remote service on a background AsyncTask and hands back the
 * "message" object of the JSON reply. A caller first calls runDownloadVideoInfo. It stores the
 * base URL, reference ID and token in outer fields, which the inner task reads only when it builds
 * its request. The caller then calls result() to wait for the task's output. onCancelled just
 * forwards to the current task.
 */
package com.zentevia.asiaplayplayerkit.download;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.zentevia.asiaplayplayerkit.log.PlayerLogger;
import com.zentevia.asiaplayplayerkit.type.Device;
import com.zentevia.asiaplayplayerkit.type.EnvironmentConfiguration;
import com.zentevia.asiaplayplayerkit.util.CommonUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

@Deprecated
public final class DownloadVideoInfo {

    public final String TAG = DownloadVideoInfo.class.getSimpleName();

    /**
     * Starts as the UAT base URL, but runDownloadVideoInfo overwrites it before every task is
     * started.
     */
    public String DOMAIN_NAME_URL = EnvironmentConfiguration.getUATVCMSEnvironmentConfiguration();

    public DownloadVideoInfoTask taskDownloadVideoInfo;

    public String mReferenceID = "";
    public String strTokenResult = "";

    public void onCancelled() {
        if (taskDownloadVideoInfo != null) {
            taskDownloadVideoInfo.onCancelled();
        }
    }

    /**
     * Blocks the calling thread for at most 5000 ms and throws TimeoutException if the task is not
     * done by then. A finished task can still yield null when the request failed or got an
     * unhandled status. runDownloadVideoInfo must have run first, or taskDownloadVideoInfo is null
     * here.
     */
    public JSONObject result() throws ExecutionException, InterruptedException, TimeoutException {
        return taskDownloadVideoInfo.get(5000, TimeUnit.MILLISECONDS);
    }

    public void runDownloadVideoInfo(String domainNameUrl, String referenceID,
                                     String strTokenResult) {
        DOMAIN_NAME_URL = domainNameUrl;
        mReferenceID = referenceID;
        this.strTokenResult = strTokenResult;

        // A fresh task is needed on every call because an AsyncTask instance can be executed only
        // once.
        taskDownloadVideoInfo = new DownloadVideoInfoTask();
        taskDownloadVideoInfo.execute();
    }

    public class DownloadVideoInfoTask extends AsyncTask<Object, Object, JSONObject> {

        private DownloadVideoInfoTask() {
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public JSONObject doInBackground(final Object... args) {

            // Raises the priority of the background pool thread that runs this request.
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

            JSONObject jsonObject = null;
            HttpURLConnection connection = null;

            try {
                // appendQueryParameter encodes each value, so reference ID "42" gives the base URL
                // plus the path followed by ?movie_id=42&device_type=android and the device
                // fields.
                Uri uri = Uri.parse(DOMAIN_NAME_URL + EnvironmentConfiguration.getVCMSDownloadVideoInfoUrlPath()).buildUpon()
                        .appendQueryParameter("movie_id", mReferenceID)
                        .appendQueryParameter("device_type", "android")
                        .appendQueryParameter("device_model", Device.getDeviceModel())
                        .appendQueryParameter("os_version", Device.getDeviceOsRelease())
                        .appendQueryParameter("sdk_version", Device.getPlayerSDKVersion())
                        .build();

                URL urlObject = new URL(uri.toString());
                PlayerLogger.d(TAG, String.valueOf(urlObject));

                connection = (HttpURLConnection) urlObject.openConnection();
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                connection.setRequestProperty("Accept", "*/*");
                connection.setRequestProperty("Authorization", "Bearer " + strTokenResult);
                // Redirects are not followed, so a 3xx status reaches the switch below and ends
                // with a null result.
                connection.setInstanceFollowRedirects(false);
                connection.setDoInput(true);

                int responseCode = connection.getResponseCode();
                PlayerLogger.d(TAG, "DownloadVideoInfoTask responseCode : " + responseCode);

                // Only 200 and 400 have their body parsed, and both keep just the inner "message"
                // object. Any other status leaves jsonObject null.
                switch (responseCode) {
                    case HttpURLConnection.HTTP_OK:
                        String response = CommonUtil.getStringFromInputStream(connection.getInputStream());
                        jsonObject = new JSONObject(response);
                        jsonObject = jsonObject.getJSONObject("message");
                        break;

                    case HttpURLConnection.HTTP_BAD_REQUEST:
                        // The body of an error response is only readable from the error stream
                        String errorJSON = CommonUtil.getStringFromInputStream(connection.getErrorStream());
                        jsonObject = new JSONObject(errorJSON);
                        jsonObject = jsonObject.getJSONObject("message");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "DownloadVideoInfoTask Exception : " + e);
            } finally {
                // Runs on success and on failure so the connection is always released.
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return jsonObject;
        }

        @Override
        public void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // Only logs the result; callers get the JSONObject solely through result().
            PlayerLogger.d(TAG, "DownloadVideoInfoTask response : " + jsonObject);
        }
    }
}

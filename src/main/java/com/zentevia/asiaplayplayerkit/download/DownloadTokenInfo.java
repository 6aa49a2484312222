/*
 * Fetches a download token from an HTTP endpoint on an AsyncTask. runDownloadTokenInfo stores the
 * base URL, reference id and bearer token in fields and then starts the task, whose background
 * step builds a GET request from those fields and from device details. result waits up to five
 * seconds for the task's string: the token on HTTP 200, the server message on 400, and empty
 * otherwise.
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

/**
 * 取得影片下載用的 Token
 */
@Deprecated
public final class DownloadTokenInfo {
    public final String TAG = DownloadTokenInfo.class.getSimpleName();
    /**
     * Default base URL, replaced by runDownloadTokenInfo before the task reads it.
     */
    public String DOMAIN_NAME_URL = EnvironmentConfiguration.getUATVCMSEnvironmentConfiguration();
    public String mReferenceID = "";
    public String strTokenResult = "";

    /**
     * Forwards to the started task's onCancelled hook, and does nothing when no task has been
     * started.
     */
    public void onCancelled() {
        if(taskDownloadTokenInfo != null)
            taskDownloadTokenInfo.onCancelled();
    }

    public class DownloadTokenInfoTask extends AsyncTask<Void, Void, String>
    {
        private DownloadTokenInfoTask() {}

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... params) {
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            HttpURLConnection connection = null;
            String result = "";
            try {

                // appendQueryParameter percent-encodes each value, so a reference id containing
                // spaces or an ampersand stays a single parameter.
                Uri uriBuild = Uri.parse(DOMAIN_NAME_URL + EnvironmentConfiguration.getVCMSDownloadTokenInfoUrlPath()).buildUpon()
                        .appendQueryParameter("movie_id", mReferenceID)
                        .appendQueryParameter("device_type",  "android")
                        .appendQueryParameter("device_model", Device.getDeviceModel())
                        .appendQueryParameter("os_version", Device.getDeviceOsRelease())
                        .appendQueryParameter("sdk_version", Device.getPlayerSDKVersion())
                        .build();

                URL url = new URL(uriBuild.toString());
                PlayerLogger.d(TAG, String.valueOf(url));
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                connection.setRequestProperty("Accept", "*/*");
                // The stored token is sent as a bearer credential, so strTokenResult must be set
                // before the task runs.
                connection.setRequestProperty("Authorization", "Bearer "+ strTokenResult);
                // Redirects are not followed, so a 3xx response falls outside the switch and
                // leaves the result empty.
                connection.setInstanceFollowRedirects(false);
                connection.setDoInput(true);

                int responseCode = connection.getResponseCode();
                PlayerLogger.d(TAG, "DownloadVideoRefreshTokenTask responseCode : " + responseCode);
                // Only 200 and 400 are read; any other status returns the empty string.
                switch (responseCode){
                    case HttpURLConnection.HTTP_OK:
                        String stringReInfoResult = CommonUtil.getStringFromInputStream(connection.getInputStream());
                        // A body that isn't JSON or has no "token" field throws JSONException,
                        // which is caught below, so the result stays empty.
                        JSONObject JSONObjectResult = new JSONObject(stringReInfoResult);
                        result = JSONObjectResult.getString("token");
                        break;
                    case HttpURLConnection.HTTP_BAD_REQUEST:
                        // On 400, the error body's "message" becomes the result, so the caller
                        // receives the token and the error text as the same String type.
                        String stringResult = CommonUtil.getStringFromInputStream(connection.getErrorStream());
                        JSONObject jsonObject = new JSONObject(stringResult);
                        result = jsonObject.getString("message");

                        break;


                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "DeviceInfoTask Exception : " + e);
            } finally {
                if (connection != null)
                    connection.disconnect();
            }
            return result;
        }

        @Override
        public void onPostExecute(String response) {
            super.onPostExecute(response);
            // The response may hold the token, so only its presence is logged
            PlayerLogger.d(TAG, "DeviceInfoTask response : "
                    + (response == null || response.isEmpty() ? "empty" : "received"));

        }
    }
    public DownloadTokenInfoTask taskDownloadTokenInfo;

    /**
     * Each call overwrites the fields and creates a new task, because an AsyncTask instance can be
     * executed only once.
     */
    public void runDownloadTokenInfo(String domainNameUrl, String strReferenceID, String strToken) {
        DOMAIN_NAME_URL = domainNameUrl;
        mReferenceID = strReferenceID;
        strTokenResult = strToken;
        taskDownloadTokenInfo = new DownloadTokenInfoTask();
        taskDownloadTokenInfo.execute();
    }


    /**
     * Blocks the calling thread for up to 5000 ms and throws TimeoutException if the task hasn't
     * finished by then. runDownloadTokenInfo must have been called first.
     */
    public String result() throws ExecutionException, InterruptedException, TimeoutException {
        return taskDownloadTokenInfo.get(5000, TimeUnit.MILLISECONDS);
    }


}

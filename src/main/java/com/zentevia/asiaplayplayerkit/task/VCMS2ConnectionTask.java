/*
 * Builds and starts an HTTP request for the service behind HttpConnectionTask, using fields
 * inherited from its builder. The Builder collects device, user, video, region and token values
 * through chained setters. createConnectionTask appends them as query parameters to the URI from
 * buildUriWithParameters, puts the tokens and territory into headerMap, then constructs this task
 * and calls execute. Setters must therefore be called before createConnectionTask.
 */
package com.zentevia.asiaplayplayerkit.task;

import android.net.Uri;

import com.zentevia.asiaplayplayerkit.type.Device;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VCMS2ConnectionTask extends HttpConnectionTask {

    public VCMS2ConnectionTask(Uri uri, String method,
                               Map<String, String> headerMap,
                               int connectTimeout, int readTimeout,
                               JSONObject dataJSON,
                               JSONArray dataArray,
                               String tag, HttpConnectionTaskCallback callback) {
        super(uri, method, headerMap, connectTimeout, readTimeout, dataJSON, dataArray, tag, callback);
    }

    public static class Builder extends HttpConnectionTask.Builder {

        public String accessToken;
        public String playToken;

        public String deviceType;
        public String deviceModel;

        public String userId;

        public String videoId;
        public String videoType;

        public String dtwVideoResourceId;

        public String territory;

        /**
         * Starts with no tokens and reports the device type as "android" with the model from
         * Device, unless setPlayDeviceModelAndType replaces both.
         */
        public Builder() {
            this.accessToken = null;
            this.playToken = null;

            this.deviceType = "android";
            this.deviceModel = Device.getDeviceModel();
        }

        public Builder setUserIdentifier(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setVideoInfo(String videoId, String videoType) {
            this.videoId = videoId;
            this.videoType = videoType;
            return this;
        }

        public Builder setDTWVideoResourceId(String dtwVideoResourceId) {
            this.dtwVideoResourceId = dtwVideoResourceId;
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

        public Builder setPlayDeviceModelAndType(String playDeviceType, String playDeviceModel) {
            this.deviceType = playDeviceType;
            this.deviceModel = playDeviceModel;
            return this;
        }

        public Builder setTerritory(String territory) {
            this.territory = territory;
            return this;
        }

        /**
         * Null fields are left out. For example, userId "u1" and videoId "v9" add account_id=u1
         * and cpp_id=v9 after the four device parameters, and accessToken "abc" adds the header
         * AUTHORIZATION: BEARER abc. Every call builds and executes a new task.
         */
        public void createConnectionTask() {
            Uri.Builder uriBuilder = buildUriWithParameters();
            //Base uri parameters
            uriBuilder.appendQueryParameter("device_type", deviceType)
                    .appendQueryParameter("device_model", deviceModel)
                    .appendQueryParameter("os_version", Device.getDeviceOsRelease())
                    .appendQueryParameter("sdk_version", Device.getPlayerSDKVersion());
            //Add user ID
            if (userId != null) {
                uriBuilder.appendQueryParameter("account_id", userId);
            }

            //Add video id and video type
            if (videoId != null) {
                uriBuilder.appendQueryParameter("cpp_id", videoId);
            }
            if (videoType != null) {
                uriBuilder.appendQueryParameter("type", videoType);
            }

            //Add DTW video resource id
            if (dtwVideoResourceId != null) {
                uriBuilder.appendQueryParameter("movie_id", dtwVideoResourceId);
            }

            //Add authorization
            if (accessToken != null) {
                // The token value goes into headerMap, so it travels as a request header rather
                // than as a query parameter.
                headerMap.put("AUTHORIZATION", "BEARER " + accessToken);
            }
            //Add play token
            if (playToken != null) {
                headerMap.put("ASIAPLAY-PLAY-TOKEN", playToken);
            }
            //Add territory
            if (territory != null) {
                headerMap.put("ASIAPLAY-TERRITORY", territory);
            }

            // Passes on the inherited method, timeouts, JSON body, tag and callback unchanged.
            VCMS2ConnectionTask connectionTask = new VCMS2ConnectionTask(uriBuilder.build(), requestMethod, headerMap,
                    connectTimeout, readTimeout, dataJSONObject, dataJSONArray, tag, httpConnectionTaskCallback);
            connectionTask.execute();
        }
    }

}

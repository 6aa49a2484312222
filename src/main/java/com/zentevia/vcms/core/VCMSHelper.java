/*
 * Requests download information for a video through the v1 endpoint and turns the JSON reply into
 * a VideoDownloadInfo. fetchVideoInfo builds a VCMSConnectionTask, runs it synchronously and
 * passes the code, message and body to parseVideoInfo. parseVideoInfo can also be given results
 * that arrived some other way, and it reports to an optional listener.
 */
package com.zentevia.vcms.core;

import android.net.Uri;
import android.os.Build;

import com.zentevia.vcms.listener.DownloadVideoInfoListener;
import com.zentevia.vcms.model.MediaSubtitle;
import com.zentevia.vcms.model.VCMSToken;
import com.zentevia.vcms.model.VideoDownloadInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VCMSHelper {
    /**
     * Relative API paths are appended to this value with Uri.withAppendedPath.
     */
    public String baseUrl = "https://api.video.example/";

    public final String osVersion;

    /**
     * The OS version is read once here and reused for every request.
     */
    public VCMSHelper() {
        String deviceModel = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
    }

    /**
     * Stores the URL exactly as given and returns this so calls can be chained.
     */
    public VCMSHelper setBaseUrl(String url, String vcmsVer) {
        this.baseUrl = url;
        return this;
    }

    public VideoDownloadInfo fetchVideoInfo(VCMSToken token, String videoId,
                                            String deviceModel) {
        Uri baseUrl = Uri.withAppendedPath(Uri.parse(this.baseUrl), "api/v1/dtw/video_info");

        VCMSConnectionTask.Builder builder = new VCMSConnectionTask.Builder(baseUrl.toString());
        // addHeader turns the video ID into a movie_id query parameter, not an HTTP header.
        builder.addHeader("movie_id", videoId);
        builder.setType("master");
        builder.setDevice("android", deviceModel, this.osVersion);
        builder.setToken(token.token);
        builder.useGetMethod();

        // The task is not executed as an AsyncTask; sendRequest runs on the calling thread.
        VCMSConnectionTask task = builder.build();

        // use sync to receive return value
        VCMSConnectionTask.VCMSResponse response = task.sendRequest();

        return parseVideoInfo(response.responseCode, response.responseMessage, response.responseBody, null);
    }

    /**
     * Returns null when the code is not 200 or the body lacks a "message" object.
     */
    public VideoDownloadInfo parseVideoInfo(int responseCode, String responseMessage,
                                     String responseBody, DownloadVideoInfoListener listener) {
        boolean success = false;
        VideoDownloadInfo info = null;
        if (responseCode == 200) {
            try {
                JSONObject jsonObj = new JSONObject(responseBody);
                JSONObject msg = jsonObj.getJSONObject("message");
                info = new VideoDownloadInfo();
                // optString returns an empty string for a missing key, so absent fields come back
                // as "" rather than null.
                info.videoUrl = msg.optString("video_url");
                info.token = msg.optString("token");
                info.ratingCardUrl = msg.optString("ratingcard_url");
                info.licenseProxyUrl = msg.optString("license_proxy_url");
                info.mediaUrl = msg.optString("media_url");
                info.audioUrl = msg.optString("audio_url");
                info.drmType = msg.optString("drm_type");

                List<MediaSubtitle> subs = new ArrayList<>();
                // When subtitle_info is absent, subtitles is set to an empty list.
                JSONArray subtitles = msg.optJSONArray("subtitle_info");
                if (subtitles != null) {
                    for (int i = 0; i < subtitles.length(); i++) {
                        JSONObject tmp = subtitles.optJSONObject(i);
                        String path = tmp.optString("src");
                        String lang = tmp.optString("language");
                        MediaSubtitle sub = new MediaSubtitle();
                        sub.path = path;
                        sub.language = lang;
                        subs.add(sub);
                    }
                }
                info.subtitles = subs;

                success = true;
            } catch (JSONException e) {

            }
        }
        // Parsing failure and a non-200 code both end in onDownloadError with the original code
        // and message.
        if (listener != null) {
            if (success) {
                listener.onDownloadInfoReady(info);
            } else {
                listener.onDownloadError(responseCode, responseMessage);
            }
        }
        return  info;
    }
}

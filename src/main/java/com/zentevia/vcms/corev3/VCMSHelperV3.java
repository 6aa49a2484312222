/*
 * Fetches media information for one video from the v3 endpoint and turns the JSON reply into a
 * CPMediaInfo. fetchMediaInfo builds the URL, adds the bearer token and the platform and device
 * headers from buildHeaders, then runs a GET on the calling thread. A JSON body that comes with a
 * 200 response is passed to parseMediaInfo. Any other outcome raises a VCMSResponseException
 * holding the code, message and body. When enableDebug has been called, logRequestProperties and
 * logDebug write the request headers and the response to the Android log.
 */
package com.zentevia.vcms.corev3;

import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.zentevia.vcms.base.DeviceType;
import com.zentevia.vcms.base.License;
import com.zentevia.vcms.base.OsType;
import com.zentevia.vcms.base.PlatformType;
import com.zentevia.vcms.base.VideoType;
import com.zentevia.vcms.core.VCMSResponseException;
import com.zentevia.vcms.model3.CPMediaInfo;
import com.zentevia.vcms.model3.MediaInfoDefaultLanguage;
import com.zentevia.vcms.model3.OfflineInfo;
import com.zentevia.vcms.model3.SubtitleInfo;
import com.zentevia.vcms.utils.HttpResponseStringParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VCMSHelperV3 {
    /**
     * No trailing slash is needed, because fetchMediaInfo adds path segments with Uri helpers.
     */
    public String baseUrl = "https://api.video.example";
    public boolean debugEnabled;
    public VCMSHelperV3() {
        String deviceModel = Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;
    }

    /**
     * A null URL leaves the current base unchanged.
     */
    public VCMSHelperV3 setBaseUrl(String url, String vcmsVer) {
        if (url != null) {
            this.baseUrl = url;
        }
        return this;
    }

    public void enableDebug() {
        this.debugEnabled = true;
    }

    /**
     * All output goes under the single tag "CPLog", with the caller's tag at the start of the
     * text.
     */
    public static void logDebug(String tag, String message) {
        String TAG = "CPLog";
        Log.d(TAG, tag+": "+message);
    }

    /**
     * Reads the headers from the connection itself, so it has to run before the connection opens.
     * HttpURLConnection throws IllegalStateException from getRequestProperties once connected,
     * which is why fetchMediaInfo calls it before getResponseCode and inside a try block.
     */
    public static void logRequestProperties(HttpURLConnection conn) {
        String TAG = "VCMSHelperV3";
        logDebug(TAG, "getMediaInfo "+conn.getURL());
        logDebug(TAG, "Properties --------\n");
        Map<String, List<String>> properties = conn.getRequestProperties();
        final StringBuilder log = new StringBuilder();
        log.append("\n");
        for (Map.Entry<String, List<String>> entry : properties.entrySet()) {
            log.append(entry.getKey()).append(" = ");
            final List<String> values = entry.getValue();
            if ("Authorization".equalsIgnoreCase(entry.getKey())) {
                // keep the bearer token out of the log
                log.append("***");
            } else if (values != null) {
                // Several values for one header are joined with ", ".
                final int size = values.size();
                for (int i = 0; i < size; i++) {
                    final String value = values.get(i);
                    log.append(value);
                    if (i < size - 1) {
                        log.append(", ");
                    }
                }
            }
            log.append("\n");
        }
        logDebug(TAG, log.toString());
        logDebug(TAG, "Properties --------");
    }

    /**
     * Device model, OS version and app version may be null; fetchMediaInfo skips entries with a
     * null value.
     */
    public static HashMap<String,String> buildHeaders(PlatformType platform,
                                                       DeviceType deviceType,
                                                       String deviceModel,
                                                       OsType osType,
                                                       String osVersion,
                                                       String releaseVersion) {
        HashMap<String,String> headers = new HashMap<>();
        headers.put("ASIAPLAY-PLATFORM", platform.getValue());
        headers.put("ASIAPLAY-DEVICE-TYPE", deviceType.getValue());
        headers.put("ASIAPLAY-DEVICE-MODEL", deviceModel);
        headers.put("ASIAPLAY-OS-TYPE", osType.getValue());
        headers.put("ASIAPLAY-OS-VERSION",osVersion);
        headers.put("ASIAPLAY-APP-VERSION", releaseVersion);
        return headers;
    }

/**
 * Fields missing from the JSON fall back to defaults: empty strings, 0 for duration, bitrate,
 * resolution and terminate, and an empty subtitle list. defaultLanguage, offlineInfo, license and
 * mediaProperties are left unset when their objects are absent.
 */
public static CPMediaInfo parseMediaInfo(JSONObject cpMediaInfoObj) {
    CPMediaInfo mediaInfo = new CPMediaInfo();
    mediaInfo.mediaId = cpMediaInfoObj.optString("videoId");
    mediaInfo.duration = cpMediaInfoObj.optInt("duration",0);
    mediaInfo.videoUrl = cpMediaInfoObj.optString("videoUrl");
    mediaInfo.videoType = VideoType.fromString(cpMediaInfoObj.optString("videoType"));
    JSONArray subtitles = cpMediaInfoObj.optJSONArray("subtitleInfo");
    mediaInfo.subtitles = new ArrayList<>();
    if (subtitles!=null) {
        for (int i = 0; i<subtitles.length(); i++) {
            JSONObject sobj = subtitles.optJSONObject(i);
            // Entries in subtitleInfo that are not JSON objects are skipped.
            if (sobj!=null) {
                SubtitleInfo subtitle = new SubtitleInfo();
                subtitle.language = sobj.optString("language");
                subtitle.url = sobj.optString("src");
                mediaInfo.subtitles.add(subtitle);
            }
        }
    }
    mediaInfo.maxBitrate = cpMediaInfoObj.optInt("maxBitrate",0);
    mediaInfo.maxResolution = cpMediaInfoObj.optInt("maxResolution",0);
    JSONObject defaultLanguageObj = cpMediaInfoObj.optJSONObject("defaultLanguage");
    if (defaultLanguageObj!=null) {
        mediaInfo.defaultLanguage = new MediaInfoDefaultLanguage();
        mediaInfo.defaultLanguage.audioLanguage = defaultLanguageObj.optString("audio");
        mediaInfo.defaultLanguage.subtitleLanguage = defaultLanguageObj.optString("subtitle");
    }

    JSONObject signedCdnTokendMap = cpMediaInfoObj.optJSONObject("signedCdnToken");
    if (signedCdnTokendMap!=null) {
        // Every key of signedCdnToken is copied as a string into mediaProperties.
        Iterator<String> mapKeyIter = signedCdnTokendMap.keys();
        if (mapKeyIter!=null) {
            HashMap<String, String> properties = new HashMap<>();
            while (mapKeyIter.hasNext()) {
                String key = mapKeyIter.next();
                String val = signedCdnTokendMap.optString(key);
                properties.put(key, val);
            }
            mediaInfo.mediaProperties = properties;
        }
    }

    JSONObject offlineObject = cpMediaInfoObj.optJSONObject("offline");
    if (offlineObject!=null) {
        mediaInfo.offlineInfo = new OfflineInfo();
        // When the offline object exists but lacks its keys, supported is false and version is 1.
        mediaInfo.offlineInfo.supported = offlineObject.optBoolean("support",false);
        mediaInfo.offlineInfo.version = offlineObject.optInt("version",1);
    }
    JSONObject licenseObject = cpMediaInfoObj.optJSONObject("license");
    if (licenseObject!=null) {
        mediaInfo.license = new License();
        mediaInfo.license.url = licenseObject.optString("url");
        // Each key of extraHeaders is copied as a string into the license header map.
        JSONObject extraHeaders = licenseObject.optJSONObject("extraHeaders");
        Iterator<String> mapKeyIter = extraHeaders.keys();
        mediaInfo.license.headers = new HashMap<>();
        if (mapKeyIter!=null) {
            while (mapKeyIter.hasNext()) {
                String key = mapKeyIter.next();
                if (key!=null) {
                    String val = extraHeaders.optString(key);
                    mediaInfo.license.headers.put(key, val);
                }
            }
        }
    }
    mediaInfo.ratingCardUrl = cpMediaInfoObj.optString("ratingCardUrl");
    mediaInfo.terminate = cpMediaInfoObj.optInt("terminate", 0); // use default
    return mediaInfo;
}

    /**
     * Blocks the calling thread until the request finishes, and throws VCMSResponseException for
     * every outcome except a 200 response with a JSON body.
     */
    public CPMediaInfo fetchMediaInfo(String token, String videoId, PlatformType platform, DeviceType deviceType,
                                      String deviceModel, OsType osType, String osVersion, String releaseVersion) throws VCMSResponseException {

        boolean responsePayloadReceived = false;
        JSONObject cpMediaInfoObj = null;
        // Starts at 200, so a failure before any response, such as an IOException on connect, is
        // reported with code 200 and a null message.
        int responseCode = HttpURLConnection.HTTP_OK;
        String responseMessage = null;
        String responseBodyString = null;
        Uri baseUri = Uri.parse(this.baseUrl);
        String url = Uri.withAppendedPath(baseUri, "video/v3/mediaInfo").
                buildUpon().appendPath(videoId).build().toString();
        try {
            URL obj = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) obj.openConnection();
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");

            if (token != null) {
                conn.setRequestProperty("Authorization", "Bearer " + token);
            }

            Map<String, String> headers = buildHeaders(platform, deviceType, deviceModel, osType, osVersion,
                    releaseVersion);

            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        conn.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
            }
            // Request properties are logged here, while the connection is not yet open.
            if (this.debugEnabled) {
                try {
                    logRequestProperties(conn);
                } catch (Exception exception) {
                    // debug logging must not break the request
                }
            }
            // These must be set before getResponseCode, which opens the connection.
            conn.setInstanceFollowRedirects(false);
            conn.setDoInput(true);

            responseCode = conn.getResponseCode();
            responseMessage = conn.getResponseMessage();
            InputStream errorStream = null;

            // Only 200 marks the payload as received; the body of any other code is still read so
            // the exception can carry it.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // Process the response
                InputStream resStream = conn.getInputStream();
                if (resStream != null) {
                    responseBodyString = HttpResponseStringParser.parse(resStream);
                    responsePayloadReceived = true;
                }
                resStream.close();
            } else {
                // read error message
                errorStream = conn.getErrorStream();
                if (errorStream != null) {
                    responseBodyString = HttpResponseStringParser.parse(errorStream);
                    errorStream.close();
                }
            }
            if (this.debugEnabled) {
                logDebug("VCMSHelperV3","Response= "+responseCode+" message="+
                        responseMessage);
                logDebug("VCMSHelperV3", "ResponseBodyString= "+responseBodyString);
            }
            // The error body is parsed too; a non-JSON error body throws JSONException, which is
            // caught below.
            if(responseBodyString != null){
                cpMediaInfoObj = new JSONObject(responseBodyString);
            }
        } catch (MalformedURLException murle) {
            murle.printStackTrace();
        } catch (IOException ioex) {
            ioex.printStackTrace();
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        // Throws when the code was not 200, when there was no body, or when the body was not valid
        // JSON.
        if (!responsePayloadReceived || cpMediaInfoObj==null) {
            VCMSResponseException vcmsResponse = VCMSResponseException
                    .create("Fail to request VCMS video resource", responseCode, responseMessage,
                            responseBodyString);
            throw vcmsResponse;
        } else {
            return parseMediaInfo(cpMediaInfoObj);
        }
    }
}

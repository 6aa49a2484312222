/*
 * Probes the device's DRM support and reports it both as a DrmSchemeInfo and as JSON. detect
 * starts a background task that opens a MediaDrm for each of three scheme UUIDs, reads its
 * properties into a fresh DrmSchemeInfo, adds the DrmManagerClient engine list, and then swaps
 * that object into drmSchemeInfo while holding lock. generateDrmInfo and its three helpers turn
 * the current drmSchemeInfo into nested JSONObjects, building each one once and caching it in the
 * matching field. isSupportWidevine and getSecurityLevelByMediaDrm query MediaDrm directly and
 * leave the shared fields alone.
 */
package com.zentevia.asiaplayplayerkit.player;

import android.content.Context;
import android.drm.DrmManagerClient;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.os.Build;
import android.util.Log;

import com.zentevia.asiaplayplayerkit.model.DrmSchemeInfo;
import com.zentevia.asiaplayplayerkit.type.Device;
import com.google.android.exoplayer2.C;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class DrmSchemeDetector {

    public final String TAG = DrmSchemeDetector.class.getSimpleName();
    /**
     * Starts as an empty DrmSchemeInfo, so detect and getDrmSchemeInfo return that object until
     * the first background run has finished; each finished run replaces it with a new object
     * rather than changing this one.
     */
    public DrmSchemeInfo drmSchemeInfo = new DrmSchemeInfo();
    /**
     * Set by generateDrmInfo on its first successful build and never rebuilt, so it keeps the
     * values that were read at that moment.
     */
    public JSONObject drmInfo;
    /**
     * Per-scheme JSON caches, each filled from drmSchemeInfo on first use and then returned
     * unchanged.
     */
    public JSONObject clearKeyInfo;
    public JSONObject widevineInfo;
    public JSONObject playReadyInfo;
    /**
     * Zero-length array used only as a monitor, so that background detection runs execute one at a
     * time.
     */
    public Object[] lock = new Object[0];
    public static DrmSchemeDetector drmSchemeDetector;
    public static String WIDEVINE_MIME_TYPE = "video/wvm";
    /**
     * MediaDrm property key read both by checkWidevineAvailable and by getSecurityLevelByMediaDrm.
     */
    public static final String SECURITY_LEVEL_PROPERTY = "securityLevel";
    final static public String WV_DRM_INFO_REQUEST_VERSION_KEY = "WVDrmInfoRequestVersionKey";
    final static public String WV_DRM_INFO_REQUEST_STATUS_KEY = "WVDrmInfoRequestStatusKey";
    //0: device is provisioned, 1: device is not provisioned,
    // 2: device is provisioned but support SD only
    final static public int DEVICE_IS_PROVISIONED = 0;
    final static public int DEVICE_IS_NOT_PROVISIONED = 1;
    final static public int DEVICE_IS_PROVISIONED_SD_ONLY = 2;

    /**
     * Marks ClearKey as supported and copies vendor, version and description when a MediaDrm can
     * be created for its UUID; any exception, even one thrown after the flag was set, marks it
     * unsupported. Below API 18, where MediaDrm does not exist, schemeInfo is left untouched.
     */
    private void checkClearKeyAvailable(DrmSchemeInfo schemeInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                MediaDrm mediaDrm = new MediaDrm(C.CLEARKEY_UUID);

                schemeInfo.setIsSupportClearKey(true);
                schemeInfo.setClearKeyVendor(mediaDrm.getPropertyString("vendor"));
                schemeInfo.setClearKeyVersion(mediaDrm.getPropertyString("version"));
                schemeInfo.setClearKeyDescription(mediaDrm.getPropertyString("description"));

                // The native DRM object is released as soon as the properties are read; no
                // instance is kept.
                mediaDrm.release();
            } catch (Exception e) {
                schemeInfo.setIsSupportClearKey(false);
                Log.v(TAG, "Not support ClearKey");
            }
        }
    }

    /**
     * Only checks that a MediaDrm can be created for the PlayReady UUID; no properties are read,
     * and only UnsupportedSchemeException turns the flag to false.
     */
    private void checkPlayReadyAvailable(DrmSchemeInfo schemeInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                MediaDrm mediaDrm = new MediaDrm(C.PLAYREADY_UUID);
                schemeInfo.setIsSupportPlayReady(true);
                mediaDrm.release();
            } catch (UnsupportedSchemeException e) {
                schemeInfo.setIsSupportPlayReady(false);
                Log.v(TAG, "Not support PlayReady");
            }
        }
    }

    /**
     * Same probe as the ClearKey one, plus security level, algorithms and, on API 28 and later,
     * the maximum HDCP level as a readable label. An unsupported scheme sets the flag to false and
     * logs at error level.
     */
    private void checkWidevineAvailable(DrmSchemeInfo schemeInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                MediaDrm mediaDrm = new MediaDrm(C.WIDEVINE_UUID);

                schemeInfo.setIsSupportWidevine(true);
                schemeInfo.setWidevineVendor(mediaDrm.getPropertyString("vendor"));
                schemeInfo.setWidevineVersion(mediaDrm.getPropertyString("version"));
                schemeInfo.setWidevineDescription(mediaDrm.getPropertyString("description"));
                schemeInfo.setWidevineSecurityLevel(mediaDrm.getPropertyString(SECURITY_LEVEL_PROPERTY));
                schemeInfo.setWidevineAlgorithms(mediaDrm.getPropertyString("algorithms"));

                // getMaxHdcpLevel exists only from API 28, so on older devices the HDCP setter is
                // never called.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    int maxHdcpLevel = mediaDrm.getMaxHdcpLevel();
                    String hdcpLevel = "";
                    // Maps the reported constant to text: version constants become strings such as
                    // "2.1", and the no-output, unknown and none cases become sentences; a level
                    // with no case here keeps the empty label.
                    switch (maxHdcpLevel) {
                        case MediaDrm.HDCP_NO_DIGITAL_OUTPUT:
                            //The DRM does not allow for digital output, and therefore can be treated as reporting maximum HDCP level.
                            hdcpLevel = "No digital output, implicitly secure";
                            break;
                        case MediaDrm.HDCP_V1:
                            hdcpLevel = "1.0";
                            break;
                        case MediaDrm.HDCP_LEVEL_UNKNOWN:
                            hdcpLevel = "The DRM plugin did not report an HDCP level, or an error occurred accessing it";
                            break;
                        case MediaDrm.HDCP_V2_2:
                            hdcpLevel = "2.2";
                            break;
                        case MediaDrm.HDCP_V2:
                            hdcpLevel = "2.0";
                            break;
                        case MediaDrm.HDCP_V2_1:
                            hdcpLevel = "2.1";
                            break;
                        case MediaDrm.HDCP_NONE:
                            hdcpLevel = "HDCP is not supported on this device, content is unprotected";
                            break;

                    }
                    schemeInfo.setWidevineHdcpLevel(hdcpLevel);
                }

                mediaDrm.release();
            } catch (UnsupportedSchemeException e) {
                schemeInfo.setIsSupportWidevine(false);
                Log.e(TAG, "Not support Widevine", e);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Reads the ClearKey fields from drmSchemeInfo only on the first call; later detection results
     * are not reflected, because the cached object is returned.
     */
    private JSONObject generateClearKeyInfoJSON() throws JSONException {
        if (clearKeyInfo == null) {
            clearKeyInfo = new JSONObject();

            clearKeyInfo.put("support", drmSchemeInfo.getIsSupportClearKey());
            clearKeyInfo.put("vendor", drmSchemeInfo.getClearKeyVendor());
            clearKeyInfo.put("version", drmSchemeInfo.getClearKeyVersion());
            clearKeyInfo.put("description", drmSchemeInfo.getClearKeyDescription());
        }

        return clearKeyInfo;
    }

    /**
     * Cached in the same way as the ClearKey JSON; only the support flag is recorded.
     */
    private JSONObject generatePlayReadyInfoJSON() throws JSONException {
        if (playReadyInfo == null) {
            playReadyInfo = new JSONObject();

            playReadyInfo.put("support", drmSchemeInfo.getIsSupportPlayReady());
        }

        return playReadyInfo;
    }

    /**
     * Cached in the same way as the ClearKey JSON, with security level, algorithms and HDCP label
     * added under snake_case keys.
     */
    private JSONObject generateWidevineInfoJSON() throws JSONException {
        if (widevineInfo == null) {
            widevineInfo = new JSONObject();

            widevineInfo.put("support", drmSchemeInfo.getIsSupportWidevine());
            widevineInfo.put("vendor", drmSchemeInfo.getWidevineVendor());
            widevineInfo.put("version", drmSchemeInfo.getWidevineVersion());
            widevineInfo.put("description", drmSchemeInfo.getWidevineDescription());
            widevineInfo.put("security_level", drmSchemeInfo.getWidevineSecurityLevel());
            widevineInfo.put("algorithms", drmSchemeInfo.getWidevineAlgorithms());
            widevineInfo.put("hdcp_level", drmSchemeInfo.getWidevineHdcpLevel());
        }

        return widevineInfo;
    }

    /**
     * Synchronised on this instance, so callers schedule runs one at a time; each call creates its
     * own single-thread executor.
     */
    public synchronized DrmSchemeInfo detect(Context context) {
        Executor executor = Executors.newSingleThreadExecutor();
        // runs the detection on a new thread; the previous result is returned right away.
        executor.execute(() -> {

            synchronized (lock) {
                // Filling a local object and assigning it only after every check means
                // drmSchemeInfo moves from one finished result straight to the next.
                DrmSchemeInfo schemeInfo = new DrmSchemeInfo();

                checkClearKeyAvailable(schemeInfo);

                checkWidevineAvailable(schemeInfo);

                checkPlayReadyAvailable(schemeInfo);

                // A null context yields an empty engine string here.
                schemeInfo.setAvailableDrmEngines(this.getAvailableDrmEnginesInfo(context));

                drmSchemeInfo = schemeInfo;
            }

        });

        return drmSchemeInfo;
    }

    /**
     * Builds the top-level JSON once, joining Device.getDeviceInfo() with the three scheme objects
     * under device_info, clear_key, widevine and play_ready. Because drmInfo and the sub-objects
     * are all cached, a call made before any detection run has finished records the initial empty
     * DrmSchemeInfo permanently.
     */
    public JSONObject generateDrmInfo() {

        try {
            if (drmInfo == null) {
                drmInfo = new JSONObject();

                drmInfo.put("device_info", Device.getDeviceInfo());
                drmInfo.put("clear_key", generateClearKeyInfoJSON());
                drmInfo.put("widevine", generateWidevineInfoJSON());
                drmInfo.put("play_ready", generatePlayReadyInfoJSON());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return drmInfo;
    }

    /**
     * Returns null when context is null; otherwise returns the engine names reported by a
     * short-lived DrmManagerClient.
     */
    public String[] getAvailableDrmEngines(Context context) {
        String[] availableDrmEngines = null;
        if (context != null) {

            DrmManagerClient drmManagerClient = new DrmManagerClient(context);
            availableDrmEngines = drmManagerClient.getAvailableDrmEngines();

            // close() exists only from API 24, so on older versions the client is not closed here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                drmManagerClient.close();
            }
        }
        return availableDrmEngines;
    }

    /**
     * Formats each engine as "[ name ]" followed by two spaces; for example, engines a and b give
     * "[ a ]  [ b ]  ", and a null list gives an empty string.
     */
    public String getAvailableDrmEnginesInfo(Context context) {
        String[] enginesList = getAvailableDrmEngines(context);
        String engines = "";

        if (enginesList != null) {
            for (String engine : enginesList) {
                engines += "[ " + engine + " ]  ";
            }
        }

        return engines;
    }

    public DrmSchemeInfo getDrmSchemeInfo() {
        return drmSchemeInfo;
    }

    /**
     * Asks MediaDrm directly whether the Widevine UUID is supported, independent of any detect
     * result.
     */
    public boolean isSupportWidevine(Context context) {
        return MediaDrm.isCryptoSchemeSupported(C.WIDEVINE_UUID);
    }

    /**
     * Opens a fresh MediaDrm to read the security level on demand; returns an empty string when
     * the scheme is unsupported or the property cannot be read.
     */
    public String getSecurityLevelByMediaDrm(Context context) {
        MediaDrm mediaDrm = null;
        try {
            mediaDrm = new MediaDrm(C.WIDEVINE_UUID);
        } catch (UnsupportedSchemeException e) {
            e.printStackTrace();
        }

        if (mediaDrm != null) {
            try {
                return mediaDrm.getPropertyString(SECURITY_LEVEL_PROPERTY);
            } catch (Exception e) {
            }
        }

        return "";
    }
}

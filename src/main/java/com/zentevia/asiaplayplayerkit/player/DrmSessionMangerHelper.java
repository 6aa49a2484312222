/*
 * Builds ExoPlayer DefaultDrmSessionManager instances that fetch licenses over HTTP through an
 * HttpMediaDrmCallback bound to a license URL. The offline builder can also point the manager at a
 * stored key set id so that playback uses that license. The online builder attaches optional
 * request headers to each key request. Both use the framework MediaDrm provider for the given
 * UUID, with multi-session turned off.
 */
package com.zentevia.asiaplayplayerkit.player;

import android.os.Build;

import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.util.Map;
import java.util.UUID;

public class DrmSessionMangerHelper {

    public static final String BUYDRM_WIDEVINE_LICENSE_SERVER_URL = "https://widevine.licensekeyserver.com";

    public static DefaultDrmSessionManager buildOfflineDrmSessionManager(
            DefaultHttpDataSourceFactory defaultHttpDataSourceFactory, String licenseUrl, byte[] offlineLicenseKeySetId, UUID uuid) {
        HttpMediaDrmCallback licenseCallback = new HttpMediaDrmCallback(licenseUrl, defaultHttpDataSourceFactory);

        DefaultDrmSessionManager.Builder builder = new DefaultDrmSessionManager.Builder();
        builder.setUuidAndExoMediaDrmProvider(uuid, FrameworkMediaDrm.DEFAULT_PROVIDER);
        builder.setMultiSession(false);
        DefaultDrmSessionManager drmSessionManager = builder.build(licenseCallback);
        // With a null key set id the manager keeps its default mode and requests licenses from
        // licenseUrl; a non-null id makes playback use the stored keys instead.
        if (offlineLicenseKeySetId != null) {
            // mode 0: playback
            drmSessionManager.setMode(0, offlineLicenseKeySetId);
        }
        return drmSessionManager;
    }

    public static DefaultDrmSessionManager buildOnlineDrmSessionManager(
            HttpDataSource.Factory httpDataSourceFactory, String widevineLicenseUrl,
            Map<String, String> licenseRequestHeaders, UUID uuid) {
        // Returns null below API 18, so callers must handle a null manager.
        if (Util.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return null;
        }
        HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(
                widevineLicenseUrl, httpDataSourceFactory);
        // Each header pair becomes a key request property sent with license requests; pairs with a
        // null key or value are skipped, and a null map adds none.
        if (licenseRequestHeaders != null) {
            for (Map.Entry<String, String> keyValue : licenseRequestHeaders.entrySet()) {
                String key = keyValue.getKey();
                String value = keyValue.getValue();
                if (key != null && value != null) {
                    drmCallback.setKeyRequestProperty(key, value);
                }
            }
        }

        DefaultDrmSessionManager.Builder builder = new DefaultDrmSessionManager.Builder();
        builder.setUuidAndExoMediaDrmProvider(uuid, FrameworkMediaDrm.DEFAULT_PROVIDER);

        builder.setMultiSession(false);
        return builder.build(drmCallback);
    }
}

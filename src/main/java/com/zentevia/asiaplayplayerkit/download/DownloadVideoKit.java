/*
 * Implements the download-side DTWKit operations: fetching a movie's download info through
 * VCMSHelper, getting an offline Widevine license through DownloadOfflineLicenseHelper, and
 * uploading stored offline watch logs through DTWWatchLogInfoGetter. Service URLs come from the
 * EnvironmentInfo given at construction, except the license fallback, which uses the UAT
 * configuration. Both license methods share offlineLicenseKeySetId: once either succeeds, later
 * calls on the same instance skip the download and return null. Watch-log outcomes go to the
 * listener set by setOfflineWatchlogEventListener, and a log file is deleted only after its upload
 * reports success.
 */
package com.zentevia.asiaplayplayerkit.download;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.zentevia.asiaplayplayerkit.log.PlayerLogger;
import com.zentevia.asiaplayplayerkit.model.EnvironmentInfo;
import com.zentevia.asiaplayplayerkit.player.DownloadOfflineLicenseHelper;
import com.zentevia.asiaplayplayerkit.task.DTWWatchLogInfoGetter;
import com.zentevia.asiaplayplayerkit.task.DTWWatchLogToFileWriter;
import com.zentevia.asiaplayplayerkit.type.CPPlayerException;
import com.zentevia.asiaplayplayerkit.type.EnvironmentConfiguration;
import com.zentevia.asiaplayplayerkit.type.ErrorCode;
import com.zentevia.asiaplayplayerkit.type.ErrorMessage;
import com.zentevia.vcms.core.VCMSHelper;
import com.zentevia.vcms.model.VCMSToken;
import com.zentevia.vcms.model.VideoDownloadInfo;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.IOException;

public class DownloadVideoKit implements DTWKit {

    public final static String TAG = DownloadVideoKit.class.getSimpleName();

    /**
     * Computed once when the class loads by appending the Widevine license path to the UAT base
     * URL. It is used only when a caller passes a null license URL.
     */
    public final static String DEFAULT_DRM_LICENSE_SERVER = Uri.withAppendedPath(
            Uri.parse(EnvironmentConfiguration.getUATVCMSEnvironmentConfiguration()),
            EnvironmentConfiguration.getDRMWidevineLicenseUrlPath()
    ).toString();

    public Context context;
    public String userAgent;

    public EnvironmentInfo environmentInfo;

    public DownloadOfflineLicenseHelper downloadOfflineLicenseHelper;

    /**
     * Null until a license download succeeds. While it is non-null, both license methods return
     * null without contacting the server.
     */
    public byte[] offlineLicenseKeySetId;

    public OfflineWatchlogEvent offlineWatchlogEvent;

    public DownloadVideoKit(Context context, EnvironmentInfo environmentInfo) {
        super();

        this.context = context;
        // This user agent is passed to the license helper and to the HTTP data source factory.
        this.userAgent = Util.getUserAgent(context, "com.zentevia.asiaplayplayerkit");
        this.environmentInfo = environmentInfo;
    }

    private HttpDataSource.Factory buildHttpDataSourceFactory(
            DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }

    /**
     * If the file exists under the app's internal files directory, it is deleted, and the delete
     * is then repeated on its canonical path. Both boolean results are ignored, and an IOException
     * from resolving the canonical path is only printed. A missing file does nothing.
     */
    public static void deleteDTWFile(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        PlayerLogger.d(TAG, file.getPath());
        if (file.exists()) {
            file.delete();
            PlayerLogger.d(TAG, "File delete.1");

            try {
                file.getCanonicalFile().delete();
                PlayerLogger.d(TAG, "File delete.2");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True for null or "", but false for " " because whitespace is not trimmed.
     */
    public static final boolean isEmptyString(String value) {
        return value == null || value.length() == 0;
    }

    public static final boolean isHttpPath(String uri) {
        return (uri != null) && uri.toLowerCase().startsWith("http");
    }

    private String getFileName(final String filePath) {
        return new File(filePath).getName();
    }

    /**
     * apply() writes the license domain to private shared preferences asynchronously, without
     * reporting success.
     */
    private void saveLicenseDomain(String licenseDomainUrl) {
        context.getSharedPreferences(DTWType.ZenteViaPlayer.DTWType(), Context.MODE_PRIVATE).edit()
                .putString(DTWType.licenseDomainUrlField.DTWType(), licenseDomainUrl).apply();
    }

    @Override
    public VideoDownloadInfo getDownloadVideoInfoWithMovieId(String movieID, String token) {
        // A new helper is built per call with the VCMS base URL and territory from
        // environmentInfo, and the device model comes from Build.MODEL.
        VCMSHelper vcmsHelper = new VCMSHelper();
        vcmsHelper.setBaseUrl(environmentInfo.getVcmsEnvironmentUrl(), environmentInfo.getApiEnvironmentTerritory());
        VCMSToken vToken = new VCMSToken();
        vToken.token = token;
        return vcmsHelper.fetchVideoInfo(vToken, movieID, Build.MODEL);
    }

    //Get DRM License Token
    @Override
    public String getDrmLicenseTokenWithVideoFilePath(final String videoFilePath, final String userId, final String movieId, final String licenseUrl, String licenseFileFolder) throws IOException, CPPlayerException {
        String retVal = null;
        // Only null falls back to the default server; an empty string is used as given.
        String uriStr = licenseUrl != null ? licenseUrl : DEFAULT_DRM_LICENSE_SERVER;
        // The movie ID is appended as a query parameter, so movie 42 adds ?movie_id=42 to the
        // license URL.
        Uri drmLicenseUri = Uri.parse(uriStr).buildUpon()
                .appendQueryParameter("movie_id", movieId)
                .build();

        boolean resultBool = false;
        // Skips the whole download once a key set ID has been stored, and the method then returns
        // null.
        if (offlineLicenseKeySetId == null) {
            downloadOfflineLicenseHelper = DownloadOfflineLicenseHelper.requestDownloadOfflineLicenseHelper(context, userAgent, drmLicenseUri.toString());

            try {
                // The folder is defaulted only when it is empty and the video path is http(s). A
                // local path with an empty folder is passed on unchanged.
                if (isEmptyString(licenseFileFolder) && isHttpPath(videoFilePath)) {
                    licenseFileFolder = DownloadOfflineLicenseHelper.getDefaultLicenseStoreFolder(videoFilePath);
                }

                resultBool = downloadOfflineLicenseHelper.downloadOfflineLicenseKeySetId(videoFilePath, licenseFileFolder);
            } catch (InterruptedException e) {
                Log.e(TAG, "getDrmLicenseTokenWithVideoFilePath", e);
            } catch (UnsupportedDrmException e) {
                Log.e(TAG, "getDrmLicenseTokenWithVideoFilePath", e);
            }

            // On success the key set ID is kept on this instance, which blocks later downloads,
            // and the local license path becomes the return value.
            if (resultBool) {
                offlineLicenseKeySetId = downloadOfflineLicenseHelper.getDownloadedOfflineLicenseKeySetId();
                retVal = downloadOfflineLicenseHelper.getDownloadedOfflineLicenseLocalPath();
            }

            // The helper is released after every attempt that reaches this point, whether or not
            // it succeeded.
            downloadOfflineLicenseHelper.release();
        }

        return retVal != null ? retVal : null;
    }

    /**
     * Follows the same steps as getDrmLicenseTokenWithVideoFilePath and shares its
     * offlineLicenseKeySetId guard. offlineStorePath serves both as the download source and as the
     * basis for the default folder.
     */
    public String storeDrmLicenseIdtoTargetFilePath(
            final String movieId,
            final String licenseUrl,
            final String offlineStorePath,
            final String mpdValue,
            String offlineStoreFolder) throws IOException, CPPlayerException {
        String retVal = null;
        String uriStr = licenseUrl != null ? licenseUrl : DEFAULT_DRM_LICENSE_SERVER;
        Uri drmLicenseUri = Uri.parse(uriStr).buildUpon()
                .appendQueryParameter("movie_id", movieId)
                .build();

        boolean resultBool = false;
        if (offlineLicenseKeySetId == null) {
            downloadOfflineLicenseHelper = DownloadOfflineLicenseHelper.requestDownloadOfflineLicenseHelper(context, userAgent, drmLicenseUri.toString());

            try {
                if (isEmptyString(offlineStoreFolder) && isHttpPath(offlineStorePath)) {
                    offlineStoreFolder = DownloadOfflineLicenseHelper.getDefaultLicenseStoreFolder(offlineStorePath);
                }

                resultBool = downloadOfflineLicenseHelper.downloadOfflineLicenseKeySetId(offlineStorePath, offlineStoreFolder);
            } catch (InterruptedException e) {
                Log.e(TAG, "getDrmLicenseTokenWithVideoFilePath", e);
            } catch (UnsupportedDrmException e) {
                Log.e(TAG, "getDrmLicenseTokenWithVideoFilePath", e);
            }

            if (resultBool) {
                offlineLicenseKeySetId = downloadOfflineLicenseHelper.getDownloadedOfflineLicenseKeySetId();
                retVal = downloadOfflineLicenseHelper.getDownloadedOfflineLicenseLocalPath();
            }

            downloadOfflineLicenseHelper.release();
        }

        return retVal != null ? retVal : null;
    }

    @Override
    public void sendOfflineWatchlogWithAccessToken(String accessToken) {
        // With zero stored watch-log files, a no-file error is reported (if a listener is set) and
        // the method returns without any network call.
        int listSize = DTWWatchLogToFileWriter.getFileName(context).size();
        if (listSize == 0) {
            if (offlineWatchlogEvent != null) {
                String errorCode = ErrorCode.ErrorCodeNoFile.toString();
                String errorMessage = ErrorMessage.ErrorMessageNoFile.toString();
                offlineWatchlogEvent.onOfflineWatchlog(errorCode, errorMessage);
                Log.e(TAG, "No File : " + errorCode + " , " + errorMessage);
            }
            return;
        }

        // The getter is given the watch-log URL and territory from environmentInfo plus the
        // caller's access token.
        DTWWatchLogInfoGetter downloadVideoWatchLogKit = new DTWWatchLogInfoGetter(context, environmentInfo.getWatchLogUrl(), accessToken, environmentInfo.getApiEnvironmentTerritory());
        // The callback receives the result string, a response code and the log file name. Code 0
        // means success. Each listed error code maps to its own ErrorCode/ErrorMessage pair, and
        // unknown codes are only logged. Every code other than 0 leaves the file on disk.
        downloadVideoWatchLogKit.setDTWWatchLogInfoEventListener((returnString, responseCode, watchlogFileName) -> {
            switch (responseCode) {
                case 0:
                    //Send success.
                    if (offlineWatchlogEvent != null) {
                        String errorCode = ErrorCode.ErrorCode200.toString();
                        String errorMessage = ErrorMessage.ErrorMessage14.toString();
                        offlineWatchlogEvent.onOfflineWatchlog(errorCode, errorMessage);
                        Log.e(TAG, "Send off-line watch log : " + errorCode + " , " + errorMessage);
                    }
                    // The file is deleted after a successful send even when no listener is set.
                    deleteDTWFile(context, watchlogFileName);
                    break;
                case 270001:
                    if (offlineWatchlogEvent != null) {
                        String errorCode = ErrorCode.ErrorCode6.toString();
                        String errorMessage = ErrorMessage.ErrorMessage6.toString();
                        offlineWatchlogEvent.onOfflineWatchlog(errorCode, errorMessage);
                        Log.e(TAG, "DeviceID Error : " + errorCode + " , " + errorMessage);
                    }
                    break;
                case 140001:
                    if (offlineWatchlogEvent != null) {
                        String errorCode = ErrorCode.ErrorCode7.toString();
                        String errorMessage = ErrorMessage.ErrorMessage7.toString();
                        offlineWatchlogEvent.onOfflineWatchlog(errorCode, errorMessage);
                        Log.e(TAG, "VideoID Error : " + errorCode + " , " + errorMessage);
                    }
                    break;
                case 290001:
                    if (offlineWatchlogEvent != null) {
                        String errorCode = ErrorCode.ErrorCode9.toString();
                        String errorMessage = ErrorMessage.ErrorMessage9.toString();
                        offlineWatchlogEvent.onOfflineWatchlog(errorCode, errorMessage);
                        Log.e(TAG, "Video Length Error : " + errorCode + " , " + errorMessage);
                    }
                    break;
                case 300001:
                    if (offlineWatchlogEvent != null) {
                        String errorCode = ErrorCode.ErrorCode10.toString();
                        String errorMessage = ErrorMessage.ErrorMessage10.toString();
                        offlineWatchlogEvent.onOfflineWatchlog(errorCode, errorMessage);
                        Log.e(TAG, "Other device is playing : " + errorCode + " , " + errorMessage);
                    }
                    break;
                // Reported with its own error code but with ErrorMessage13, and logged with the
                // same text as 300001.
                case 930016:
                    if (offlineWatchlogEvent != null) {
                        String errorCode = ErrorCode.ErrorCode930016.toString();
                        String errorMessage = ErrorMessage.ErrorMessage13.toString();
                        offlineWatchlogEvent.onOfflineWatchlog(errorCode, errorMessage);
                        Log.e(TAG, "Other device is playing : " + errorCode + " , " + errorMessage);
                    }
                    break;
                default:
                    Log.e(TAG, "Watchlog do nothing");
                    break;
            }
        });
        // The listener is attached before this call so the getter has it when it reports results.
        downloadVideoWatchLogKit.runWatchLog();

    }

    @Override
    public void setOfflineWatchlogEventListener(final OfflineWatchlogEvent offlineWatchlogEvent) {
        // Replaces any earlier listener. A null listener silences all reports, because every
        // report first checks for null.
        this.offlineWatchlogEvent = offlineWatchlogEvent;
    }

}

/*
 * Wraps ExoPlayer's offline download stack behind one shared instance. setupDownloadManager lazily
 * builds a single DownloadManager over the shared download index and cache, and the lookup and
 * enqueue methods call it first, so they can be used in any order. New downloads, pauses, resumes
 * and requirement changes go as intents to the DownloadService subclass registered through setup,
 * so setup must run before any of them. For DASH, executeDownloaderDash prepares a DownloadHelper,
 * passDownaloadDirectly picks one video track and queues the request, and the manager hands MPD
 * requests to the package's own DASH downloader. Widevine helpers build a DRM session manager or
 * fetch an offline license, and one key set id can be kept in shared preferences.
 */
package com.zentevia.asiaplayplayerkit.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

import com.zentevia.asiaplayplayerkit.util.UserAgent;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.offline.ActionFileUpgradeUtil;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import com.google.android.exoplayer2.offline.DefaultDownloaderFactory;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadIndex;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.offline.Downloader;
import com.google.android.exoplayer2.scheduler.Requirements;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DashUtil;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class DownloadProcessor {
    public static final String TAG = "DownloadProcessor";
    public static final String WIDEVINE_LICENSE_SERVER_URL = "https://widevine.licensekeyserver.com";
    /**
     * Service class that every DownloadService.send* call in this class targets; it stays null
     * until setup is called.
     */
    public static Class<? extends DownloadService> sDownloadServiceClazz;
    /**
     * Built lazily by setupDownloadManager and cleared by release; null before the first setup
     * call or after a release.
     */
    public DownloadManager downloadManager;
    /**
     * Kept so release can detach it; a new listener object is made each time a new manager is
     * built.
     */
    public DownloadManager.Listener downloadManagerListener;
    /**
     * Context used by the methods that take no Context argument (obtainAllDownload, setWifiOnly,
     * and the pause and resume calls).
     */
    public Context appContext;

    public static DownloadProcessor sInstance;

    /**
     * Filled by loadDownloads and keyed by request URI, so two downloads with the same URI keep
     * only the one loaded last.
     */
    public HashMap<Uri, Download> downloadMap;

    /**
     * The first call creates the instance from the application context, and later calls return it
     * and ignore their argument. Setting ExoPlayer's Log level to 0 lets every ExoPlayer log
     * message through, and this happens only on first creation.
     */
    public static DownloadProcessor getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new DownloadProcessor(context.getApplicationContext());
            Log.setLogLevel(0);
        }

        return sInstance;
    }

    /**
     * Stores the context exactly as given; getInstance passes the application context, but a
     * direct caller decides what is kept.
     */
    public DownloadProcessor(@NonNull Context context) {

        appContext = context;

    }

    /**
     * 提供 download service 的 Class
     * @param downloadServiceClazz - downloadService 的 class
     */
    public static void setup(Class<? extends DownloadService> downloadServiceClazz) {
        // Must be called before any method that sends a service intent, since each one passes this
        // class to DownloadService.
        sDownloadServiceClazz = downloadServiceClazz;
    }

    /**
     * Clears downloadManager after releasing it, so a later setupDownloadManager builds a new
     * manager.
     */
    public void release() {
        if (downloadManager != null) {
            downloadManager.release();
            downloadManager.removeListener(downloadManagerListener);
            downloadManager = null;
        }
    }

    /**
     * Migrates a legacy action file in the download directory into the given index and then
     * deletes it. The true argument deletes the file even when reading it fails. With
     * addNewDownloadsAsCompleted set, imported entries are marked completed. An IOException is
     * only logged.
     */
    private void upgradeActionFile(
            Context context, String fileName, DefaultDownloadIndex downloadIndex, boolean addNewDownloadsAsCompleted) {
        try {
            ActionFileUpgradeUtil.upgradeAndDelete(new File(DownloadCacheHolder.getDownloadDirectory(context), fileName),
                    null, downloadIndex, true, addNewDownloadsAsCompleted);
        } catch (IOException e) {
            Log.d(TAG, "Failed to upgrade action file: " + fileName, e);
        }
    }

    /**
     * Copies every index entry into downloadMap, overwriting any earlier entry with the same URI.
     * It reads downloadManager, so setupDownloadManager must have run first. The
     * try-with-resources closes the cursor even when the query fails.
     */
    private void loadDownloads() {
        DownloadIndex downloadIndex = downloadManager.getDownloadIndex();
        try (DownloadCursor loadedDownloads = downloadIndex.getDownloads()) {
            while (loadedDownloads.moveToNext()) {
                Download download = loadedDownloads.getDownload();
                downloadMap.put(download.request.uri, download);
            }
        } catch (IOException e) {
            Log.e(TAG, "Failed to query downloads", e);
        }
    }

    /**
     * Turns the requirement bitmask into readable text. For example, NETWORK plus DEVICE_CHARGING
     * gives "{NETWORK DEVICE_CHARGING }", with a space before the closing brace, and 0 gives "{}".
     */
    private String getRequirementText(int requirements) {
        StringBuffer requirementsText = new StringBuffer();
        requirementsText.append("{");
        if ((requirements & Requirements.NETWORK) != 0) {
            requirementsText.append("NETWORK ");
        }
        if ((requirements & Requirements.NETWORK_UNMETERED) != 0) {
            requirementsText.append("NETWORK_UNMETERED ");
        }
        if ((requirements & Requirements.DEVICE_IDLE) != 0) {
            requirementsText.append("DEVICE_IDLE ");
        }
        if ((requirements & Requirements.DEVICE_CHARGING) != 0) {
            requirementsText.append("DEVICE_CHARGING ");
        }
        return requirementsText.append("}").toString();
    }

    /**
     * Logs through the platform logger at verbose level, so the ExoPlayer log level set in
     * getInstance does not filter it.
     */
    public static void printDownload(Download download) {
        android.util.Log.v(TAG, "state= " + download.state + ", contentLength= " + download.contentLength + ", startTimeMs= " + download.startTimeMs
                + ", updateTimeMs= " + download.updateTimeMs + ", getBytesDownloaded= "
                + download.getBytesDownloaded() + ", getPercentDownloaded= " + download.getPercentDownloaded() + ", download request=" + download.request);
    }

    /**
     * Looks up one download by request id after making sure the manager exists. It returns null
     * when the id is absent from the index or the read throws; the IOException is only printed.
     */
    public Download obtainDownload(Context context, String id) {
        this.setupDownloadManager(context);

        DownloadIndex downloadIndex = downloadManager.getDownloadIndex();
        Download download = null;
        try {
            // Download is not null only if it is still in the download index.
            download = downloadIndex.getDownload(id);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return download;
    }

    /**
     * Returns a snapshot of every download in the index, in cursor order. If an IOException occurs
     * partway, the list holds whatever was read before it. Relies on appContext being non-null.
     */
    public List<Download> obtainAllDownload() {
        List<Download> downloadList = new ArrayList<>(10);
        this.setupDownloadManager(appContext);
        DownloadIndex downloadIndex = downloadManager.getDownloadIndex();

        try (DownloadCursor loadedDownloads = downloadIndex.getDownloads()) {
            while (loadedDownloads.moveToNext()) {
                downloadList.add(loadedDownloads.getDownload());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return downloadList;
    }

    /**
     * Queues a plain-URL download and returns the download's state from before the request, so a
     * fresh id returns null. Passing foreground false to sendAddDownload starts the service
     * without asking for foreground.
     */
    public Download executeDownloaderForProgressive(Context context, String id, Uri uri) {
        this.setupDownloadManager(context);

        DownloadIndex downloadIndex = downloadManager.getDownloadIndex();
        Download download = null;
        try {
            // Download is not null only if it is still in the download index.
            download = downloadIndex.getDownload(id);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only an unknown id or a STOPPED download is (re)sent. A download that is queued,
        // downloading, completed, failed or being removed is left alone, and nothing is sent for
        // it.
        if (download == null || download.state == Download.STATE_STOPPED) {
            DownloadRequest request = new DownloadRequest.Builder(id, uri).build();
            DownloadService.sendAddDownload(context.getApplicationContext(), sDownloadServiceClazz, request, false);
        }
        return download;
    }

    /**
     * DASH 影片下載 (或者可以說是 Manifest 和第一層 Chunk 下載)
     *
     * @param context context
     * @param id      下載影片的ID
     * @param uri     Manifest 在 CDN 上的位置
     */
    public void executeDownloaderDash(Context context, final String id, final Uri uri,
                                      final String drmCustomData) throws UnsupportedDrmException {
        setupDownloadManager(context);

        buildDrmSessionManagerByCpp(context, drmCustomData);
        String userAgent = UserAgent.getUserAgent(context);
        // This HTTP factory reads straight from the network, so the manifest is fetched during
        // preparation rather than from the download cache.
        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(userAgent);

        final DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);

        final DashMediaSource mediaSource = new DashMediaSource.Factory(dataSourceFactory)
                .setManifestParser(obtainDashManifestParser())
                .createMediaSource(uri);
        // Track mapping starts from the default download parameters and the capabilities of the
        // default renderers on this device; passDownaloadDirectly then overrides the video choice.
        DownloadHelper downloadHelper = new DownloadHelper(new MediaItem.Builder().setUri(uri).setMimeType(MimeTypes.APPLICATION_MPD).build(), mediaSource, DownloadHelper.getDefaultTrackSelectorParameters(context),
                DownloadHelper.getRendererCapabilities(renderersFactory));
        // prepare loads the manifest asynchronously and the callbacks run later, so this method
        // returns before any request is queued.
        downloadHelper.prepare(new DownloadHelper.Callback() {
            @Override
            public void onPrepared(@androidx.annotation.NonNull DownloadHelper downloadHelper) {
                if (downloadHelper.getPeriodCount() == 0) {
                    Log.d(TAG, "No periods found. Downloading entire stream.");
                }

                // The id is read as a hex string and becomes the request's data bytes. For
                // example, "0a1b" gives the two bytes 0x0A and 0x1B.
                passDownaloadDirectly(context, downloadHelper, id, Util.getBytesFromHexString(id));

                // Released once the request has been sent, since the request already carries the
                // chosen stream keys and the helper no longer has a use.
                downloadHelper.release();

            }

            // Preparation errors are logged and the helper is released, so a manifest that fails
            // to load produces no download and no callback to the caller.
            @Override
            public void onPrepareError(@androidx.annotation.NonNull DownloadHelper downloadHelper, @androidx.annotation.NonNull IOException e) {
                Log.e(TAG, "Failed to prepare download: " + id, e);
                downloadHelper.release();
            }
        });


    }

    /**
     * Returns the shared manager, building it from the given context on first use.
     */
    public DownloadManager getDownloadManager(@androidx.annotation.NonNull Context context) {
        setupDownloadManager(context);
        return downloadManager;
    }

    /**
     * Logs every current download in the DOWNLOADING state. It reads downloadManager directly, so
     * it relies on setupDownloadManager having run, as it has when the manager's listener calls
     * it.
     */
    public void monitorPogress() {
        final List<Download> downloads = downloadManager.getCurrentDownloads();
        if (downloads != null) {
            downloads.forEach(download -> {
                if (download.state == Download.STATE_DOWNLOADING) {
                    printDownload(download);
                }
            });
        }
    }

    /**
     * Returns a new parser on each call; used for manifest loads here and as the parser source for
     * the custom DASH downloader.
     */
    public static DashManifestParser obtainDashManifestParser() {
        return new DashManifestParser();
    }

    /**
     * 使用 FrameWork 干預手段控制使用 Requirements
     */
    public void setWifiOnly(boolean isWifiOnly) {
        // Wi-Fi only maps to an unmetered network: true gives NETWORK_UNMETERED, and false gives
        // any NETWORK.
        int requiredNetworkTypes = (isWifiOnly) ? Requirements.NETWORK_UNMETERED : Requirements.NETWORK;
        // A manager that already exists is updated directly, and the service is also told. The
        // service intent is sent even when no manager exists yet.
        if (downloadManager != null) {
            downloadManager.setRequirements(new Requirements(requiredNetworkTypes));
        }
        DownloadService.sendSetRequirements(appContext, sDownloadServiceClazz, new Requirements(requiredNetworkTypes), true);
    }

    /**
     * Does nothing once a manager exists, so only the first context passed matters until release
     * clears the manager.
     */
    public void setupDownloadManager(@androidx.annotation.NonNull Context context) {
        if (downloadManager != null) {
            return;
        }

        // The application context is used so the long-lived manager does not hold on to an
        // Activity.
        Context context1 = context.getApplicationContext();
        ExoDatabaseProvider databaseProvider = DownloadCacheHolder.getDatabaseProvider(context1.getApplicationContext());
        Cache downloadCache = DownloadCacheHolder.getDownloadCache(context1);

        String userAgent = UserAgent.getUserAgent(context1);
        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(userAgent);
        // Downloaders write through a CacheDataSource backed by the shared download cache, with
        // HTTP as the upstream source.
        CacheDataSource.Factory helper = new CacheDataSource.Factory().setCache(downloadCache).setUpstreamDataSourceFactory(dataSourceFactory);
        downloadManager = new DownloadManager(
                context1,
                new DefaultDownloadIndex(databaseProvider),
                new DefaultDownloaderFactory(helper) {
                    // Requests tagged with the DASH MIME type get the package's own DASH
                    // downloader, built on the same cache factory and manifest parser. Any other
                    // type falls back to the downloader the default factory picks for it.
                    @Override
                    public Downloader createDownloader(DownloadRequest request) {
                        // Use a custom downloader for DASH
                        if (MimeTypes.APPLICATION_MPD.equals(request.mimeType))
                            return new ZenteViaDashDownloader(request.uri, request.streamKeys, helper, DownloadProcessor::obtainDashManifestParser);
                        return super.createDownloader(request);
                    }
                });

        // Detaches any previous listener object from this manager before a new one is created and
        // attached below.
        downloadManager.removeListener(downloadManagerListener);

        // Each callback only logs, except onDownloadChanged, which also logs the progress of every
        // active download on each change.
        downloadManagerListener = new DownloadManager.Listener() {
            @Override
            public void onInitialized(DownloadManager downloadManager) {
                android.util.Log.v(TAG, "downloadManager onInitialized");
            }

            @Override
            public void onDownloadChanged(
                    DownloadManager downloadManager, Download download, Exception finalException) {
                android.util.Log.v(TAG, "downloadManager onDownloadChanged ");
                monitorPogress();
            }

            @Override
            public void onDownloadRemoved(DownloadManager downloadManager, Download download) {
                android.util.Log.v(TAG, "downloadManager onDownloadRemoved");
            }

            @Override
            public void onIdle(DownloadManager downloadManager) {
                android.util.Log.v(TAG, "downloadManager onIdle");
            }

            @Override
            public void onRequirementsStateChanged(
                    DownloadManager downloadManager, Requirements requirements, int notMetRequirements) {
                android.util.Log.v(TAG, "downloadManager onRequirementsStateChanged");
            }
        };
        downloadManager.addListener(downloadManagerListener);
    }


    /**
     * Picks one video track in period 0, applies it as a selection override, builds a request
     * carrying drmData as its data bytes, and sends it to the service. When no suitable video
     * track is found, the default selection made during preparation is sent unchanged.
     */
    public void passDownaloadDirectly(Context context, DownloadHelper downloadHelper, String id, byte[] drmData) {
        int rendererIndex = -1;
        int groupIndex = 0;
        int trackIndex = 0;
        Format chosenRepresentation = null;
        // Scan the first video renderer of the first period for a 720p track, else the highest track below 720p.
        MappingTrackSelector.MappedTrackInfo trackInfo = downloadHelper.getMappedTrackInfo(0);
        // Only the first video renderer is scanned; the break after its groups stops the search
        // whether or not a track was chosen.
        for (int i = 0; i < trackInfo.getRendererCount(); i++) {

            if (trackInfo.getRendererType(i) == C.TRACK_TYPE_VIDEO) {
                rendererIndex = i;
                TrackGroupArray trackGroups = trackInfo.getTrackGroups(i);
                int prevHeight = 0;
                for (int j = 0; j < trackGroups.length; j++) {

                    TrackGroup trackGroup = trackGroups.get(j);
                    for (int k = 0; k < trackGroup.length; k++) {
                        Format format = trackGroup.getFormat(k);

                        // A height of exactly 720 wins, but its break only leaves the inner loop,
                        // so a 720 format in a later group replaces it. Otherwise the tallest
                        // height below 720 is kept. For example, heights 360 and 540 pick 540,
                        // heights 480, 720 and 1080 pick 720, and 1080 alone picks nothing.
                        if (format.height == 720) {
                            prevHeight = format.height;
                            chosenRepresentation = format;
                            groupIndex = j;
                            trackIndex = k;
                            break;
                        } else if (format.height > prevHeight && format.height < 720) {
                            prevHeight = format.height;
                            chosenRepresentation = format;
                            groupIndex = j;
                            trackIndex = k;

                        }


                    }

                }

                break;

            }

        }
        if (chosenRepresentation != null) {

            DefaultTrackSelector.Parameters parameters = DownloadHelper.getDefaultTrackSelectorParameters(context);
            // The override selects the single track at (groupIndex, trackIndex) within this
            // renderer's group array. replaceTrackSelections then clears period 0's earlier
            // selections and applies these parameters.
            DefaultTrackSelector.SelectionOverride override = new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex);
            DefaultTrackSelector.ParametersBuilder builder =
                    parameters
                            .buildUpon()
                            .setSelectionOverride(
                                    rendererIndex,
                                    trackInfo.getTrackGroups(rendererIndex),
                                    override);
            downloadHelper.replaceTrackSelections(0, builder.build());

        }
        // The request collects the stream keys of the current selections, so the override above
        // decides which video representation is downloaded.
        DownloadRequest downloadRequest = downloadHelper.getDownloadRequest(id, drmData);

        if (downloadRequest != null) {
            DownloadService.sendAddDownload(context.getApplicationContext(), sDownloadServiceClazz, downloadRequest, false);
        }

    }

    public interface RequestDownloadListener {
        void onDownloadTask(Download download);
    }

    /**
     * Builds a single-session Widevine session manager whose license requests go to the fixed
     * license server with this device's user agent. It returns null below Android 4.3 (API 18). A
     * non-null checkSum is sent as a customdata header together with an XML content type.
     */
    public static DefaultDrmSessionManager buildDrmSessionManagerByCpp(Context context, String checkSum)
            throws UnsupportedDrmException {

        if (Util.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return null;
        }
        UUID uuid = C.WIDEVINE_UUID;
        String licenseUrl = "https://widevine.licensekeyserver.com";
        String userAgent = UserAgent.getUserAgent(context);
        HttpMediaDrmCallback drmCallback =
                new HttpMediaDrmCallback(
                        licenseUrl, new DefaultHttpDataSourceFactory(userAgent));
        if (checkSum != null) {
            drmCallback.setKeyRequestProperty("Content-Type", "text/xml");
            drmCallback.setKeyRequestProperty("customdata", checkSum);
        }
        return
                new DefaultDrmSessionManager.Builder()
                        .setUuidAndExoMediaDrmProvider(uuid, FrameworkMediaDrm.DEFAULT_PROVIDER)
                        .setMultiSession(false)
                        .build(drmCallback);
    }

    /**
     * Fetches an offline Widevine license for the first period of a DASH manifest and returns the
     * key set id. It blocks on network I/O throughout, so it must run off the main thread. A null
     * licenseServerUrl falls back to the default server.
     */
    public byte[] obtainDashWinevineDrmLicense(final HttpDataSource.Factory dataSourceFactory, final Uri uri,
                                               String licenseServerUrl, final String drmCustomData)
            throws UnsupportedDrmException, IOException, InterruptedException {

        final HttpDataSource dashManifestDataSourceFactory = dataSourceFactory.createDataSource();
        if (licenseServerUrl == null) {
            licenseServerUrl = "https://widevine.licensekeyserver.com";
        }
        // With forceDefaultLicenseUrl set to false, a license URL carried in the key request
        // itself takes precedence over licenseServerUrl.
        final HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(licenseServerUrl, false /* forceDefaultLicenseUrl */, dataSourceFactory);
        if (drmCustomData != null) {
            drmCallback.setKeyRequestProperty("Content-Type", "text/xml");
            drmCallback.setKeyRequestProperty("customdata", drmCustomData);
        }

        OfflineLicenseHelper offlineLicenseHelper = new OfflineLicenseHelper(C.WIDEVINE_UUID,
                FrameworkMediaDrm.DEFAULT_PROVIDER, drmCallback, Collections.emptyMap(), new DrmSessionEventListener.EventDispatcher());
        DashManifest dashManifest = ParsingLoadable.load(dashManifestDataSourceFactory, obtainDashManifestParser(), uri,
                4);
        // loadFormatWithDrmInitData reads the DRM init data from period 0's representations, and
        // downloadLicense then requests an offline license for it and returns its key set id.
        return offlineLicenseHelper.downloadLicense(DashUtil.loadFormatWithDrmInitData(dataSourceFactory.createDataSource(),
                dashManifest.getPeriod(0)));

    }

    /**
     * The stopReason is stored on that download. Any non-zero reason keeps it stopped until
     * resumeDownload resets it to STOP_REASON_NONE. Passing foreground true starts the service in
     * the foreground.
     */
    public void pauseDownload(String downloadId, int stopReason) {
        DownloadService.sendSetStopReason(appContext, sDownloadServiceClazz, downloadId, stopReason, true);
    }

    public void resumeDownload(String downloadId) {
        DownloadService.sendSetStopReason(appContext, sDownloadServiceClazz, downloadId, Download.STOP_REASON_NONE, true);

    }

    /**
     * Pauses all downloads through the service, independent of each download's own stop reason;
     * resumeDownloads undoes only this global pause.
     */
    public void pauseDownloads() {
        DownloadService.sendPauseDownloads(appContext, sDownloadServiceClazz, true);
    }

    public void resumeDownloads() {
        DownloadService.sendResumeDownloads(appContext, sDownloadServiceClazz, true);
    }

    /**
     * Writes the key set id as hex under a single preference key, so each call replaces the value
     * stored before. A null key set id leaves the stored value as it was. apply writes to disk
     * asynchronously.
     */
    public void storeOfflineDrmLicense(Context context, String id, byte[] offlineLicenseKeySetId) {
        if (offlineLicenseKeySetId != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("drm", Context.MODE_PRIVATE);
            sharedPreferences.edit().putString("license", Util.toHexString(offlineLicenseKeySetId)).apply();
        }
    }

    /**
     * Returns the most recently stored key set id decoded from hex, or null when nothing has been
     * stored.
     */
    public byte[] getOfflineDrmLicenseFromCache(Context context, String id) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("drm", Context.MODE_PRIVATE);
        String license = sharedPreferences.getString("license", null);
        if (license != null) {
            return Util.getBytesFromHexString(license);
        }
        return null;
    }
}

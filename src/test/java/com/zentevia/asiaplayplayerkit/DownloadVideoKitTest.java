/*
 * Runs the kit's offline download path under Robolectric: ExoDownloader reads a clear DASH
 * manifest from BackendStandIn, hands the request to a download service, and ExoPlayer's
 * DownloadManager stores the segments in the kit's cache. A host subclass of ExoDownloadService
 * captures the terminal notification, which is how tests know a download has finished. The other
 * tests cover the download token with offline video info, and an offline Widevine licence request
 * under WidevineStandIn that the licence server refuses. The kit keeps its download manager and
 * cache in static fields, so releaseKitDownloads runs before and after every test.
 */
package com.zentevia.asiaplayplayerkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.zentevia.asiaplayplayerkit.download.DownloadCacheHolder;
import com.zentevia.asiaplayplayerkit.download.DownloadProcessor;
import com.zentevia.asiaplayplayerkit.download.DownloadTokenInfo;
import com.zentevia.asiaplayplayerkit.download.DownloadVideoKit;
import com.zentevia.asiaplayplayerkit.download.ExoDownloadService;
import com.zentevia.asiaplayplayerkit.download.ExoDownloader;
import com.zentevia.asiaplayplayerkit.model.EnvironmentInfo;
import com.zentevia.vcms.model.VideoDownloadInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import device.WidevineStandIn;
import server.BackendStandIn;

/** The kit's offline download of a clear DASH title, and its offline licence request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = WidevineStandIn.class)
public class DownloadVideoKitTest {
    /**
     * Base of the media URLs BackendStandIn serves; manifests, segments and subtitles sit under
     * it.
     */
    private static final String CDN = "https://media.example/stand-in";
    private BackendStandIn backend;
    private Application app;

    /** The host app's download service: the kit's service with the host's icons and notification hook. */
    public static class HostDownloadService extends ExoDownloadService {
        /**
         * Static so the test can read what the service instance posted; cleared in setUp because
         * it outlives each test.
         */
        static final List<Notification> finished = Collections.synchronizedList(new ArrayList<>());

        public HostDownloadService() {
            // Uses the kit's notification id, channel and job id constants, with a notification
            // helper on the same channel.
            super(FOREGROUND_NOTIFICATION_ID, CHANNEL_ID, R.string.exo_download_notification_channel_name, 0, JOB_ID,
                    new DownloadNotificationHelper(RuntimeEnvironment.getApplication(), CHANNEL_ID));
        }

        @Override
        public TerminalStateNotificationHelper obtainTerminalStateNotificationHelper(Context context, DownloadNotificationHelper helper,
                int nextId, int completeIcon, int failIcon) {
            // Records the final notification instead of passing it on; that record is the finish
            // signal the tests wait on.
            return new TerminalStateNotificationHelper(context, helper, nextId, completeIcon, failIcon) {
                @Override
                public void passNotification(Context c, int notificationId, Notification notification) {
                    finished.add(notification);
                }
            };
        }

        /**
         * System icons, so the host service needs no drawables of its own.
         */
        @Override public int getDownloadNotificationIconResId() { return android.R.drawable.stat_sys_download; }
        @Override public int getDownloadCompleteNotificationIconResId() { return android.R.drawable.stat_sys_download_done; }
        @Override public int getDownloadFailNotificationIconResId() { return android.R.drawable.stat_notify_error; }
    }

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
        backend.reset();
        WidevineStandIn.install();
        app = RuntimeEnvironment.getApplication();
        // Releasing in setUp too covers statics left set by an earlier test class.
        releaseKitDownloads();
        HostDownloadService.finished.clear();
    }

    /** The kit keeps one download manager and cache a process: each test's app gets fresh ones. */
    @After
    public void releaseKitDownloads() {
        // Released before nulling so the manager and cache are closed; ExoPlayer's SimpleCache
        // refuses a second instance on a folder that is still held.
        if (DownloadProcessor.sInstance != null) {
            DownloadProcessor.sInstance.release();
        }
        if (DownloadCacheHolder.downloadCache != null) {
            DownloadCacheHolder.downloadCache.release();
        }
        DownloadProcessor.sInstance = null;
        DownloadCacheHolder.downloadDirectory = null;
        DownloadCacheHolder.databaseProvider = null;
        DownloadCacheHolder.downloadCache = null;
    }

    private boolean settle(int seconds, java.util.function.BooleanSupplier done) throws InterruptedException {
        // seconds times 50 rounds of 20 ms looper time plus a 10 ms sleep, so settle(10, …) allows
        // 500 rounds; the final state of the condition is returned for the caller to assert.
        for (int i = 0; i < seconds * 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /** The set is online (the download manager waits for a validated internet connection) and the kit downloads through the given service. */
    private ExoDownloader onlineKit(Class<? extends ExoDownloadService> serviceClass) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Marks the active network as having validated internet, which the download manager's
        // requirements check.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        // The processor is set up with the service class first; getInstance then gives the
        // processor the downloader uses.
        DownloadProcessor.setup(serviceClass);
        ExoDownloader downloader = new ExoDownloader(app);
        // Set by hand so the downloader uses this processor.
        downloader.downloadProcessor = DownloadProcessor.getInstance(app);
        return downloader;
    }

    @Test
    public void clearTitleDownloadsIntoTheKitsCacheReportingProgressAndCompletion() throws Exception {
        ExoDownloader downloader = onlineKit(HostDownloadService.class);
        List<Integer> states = Collections.synchronizedList(new ArrayList<>());
        // Every state change is recorded so the order of downloading and completion can be checked
        // afterwards.
        downloader.downloadProcessor.getDownloadManager(app).addListener(new DownloadManager.Listener() {
            @Override
            public void onDownloadChanged(DownloadManager manager, Download download, Exception finalException) {
                states.add(download.state);
            }
        });

        downloader.downloadDash(app, "1001", Uri.parse(CDN + "/clear/manifest.mpd"), null);
        // the kit reads the manifest, picks the track and hands the request to the host's service, as Android would start it
        assertTrue(settle(10, () -> shadowOf(app).peekNextStartedService() != null));
        // Robolectric starts no service by itself: the intent the kit sent is taken and the
        // service built with it by hand.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(HostDownloadService.class.getName(), start.getComponent().getClassName());
        HostDownloadService service = Robolectric.buildService(HostDownloadService.class, start).create().startCommand(0, 1).get();
        // Up to twenty seconds for the host hook's terminal notification.
        assertTrue(settle(20, () -> !HostDownloadService.finished.isEmpty()));

        Download download = downloader.downloadProcessor.obtainDownload(app, "1001");
        assertEquals(Download.STATE_COMPLETED, download.state);
        assertEquals(100f, download.getPercentDownloaded(), 0f);
        // Compares the first DOWNLOADING with the last COMPLETED, so repeated states do not
        // matter.
        assertTrue(states.indexOf(Download.STATE_DOWNLOADING) < states.lastIndexOf(Download.STATE_COMPLETED));
        assertNotNull(shadowOf(service).getLastForegroundNotification()); // the kit's progress notification
        // The finished notification's big text carries the content id given to downloadDash.
        assertEquals("1001", HostDownloadService.finished.get(0).extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // every segment the stand-in serves now sits in the kit's cache
        assertTrue(DownloadCacheHolder.getDownloadCache(app).getKeys().contains(CDN + "/clear/seg-3.m4s"));
    }

    /** ExoPlayer keeps one manager per service class a process: this test's own class gets the fresh one. */
    public static class WifiSettingDownloadService extends HostDownloadService {
    }

    @Test
    public void downloadStillRunsAfterTheWifiOnlySettingIsChanged() throws Exception {
        ExoDownloader downloader = onlineKit(WifiSettingDownloadService.class);
        // Created but not started; its first command is the intent the setting change sends.
        ServiceController<WifiSettingDownloadService> service = Robolectric.buildService(WifiSettingDownloadService.class).create();

        // with the kit's service up, the member turns wifi-only off in the settings: any network will do
        downloader.downloadProcessor.setWifiOnly(false);
        // The start intent sent by setWifiOnly is delivered as the first command, before any
        // download exists.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        downloader.downloadDash(app, "1001", Uri.parse(CDN + "/clear/manifest.mpd"), null);
        assertTrue(settle(10, () -> shadowOf(app).peekNextStartedService() != null));
        // The download request arrives as a second command, startId 2.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);

        assertTrue(settle(20, () -> !HostDownloadService.finished.isEmpty()));
        assertEquals(Download.STATE_COMPLETED, downloader.downloadProcessor.obtainDownload(app, "1001").state);
    }

    @Test
    public void offlineVideoInfoAnswersATokenOfTheTitleOnly() throws Exception {
        // the app's play token for a free episode (a guest may watch it), then the kit's download token for it
        String guest = CastKitTest.post("https://accounts.streaming.example/oauth/token", "Basic c3RhbmQtaW46a2V5",
                "grant_type=client_credentials").getString("access_token");
        JSONObject play = CastKitTest.post("https://sunapi.streaming.example/me/playToken", "Bearer " + guest,
                "videoId=e-2001-1-1&watchType=episode").getJSONObject("data");
        String videoId = play.getString("zenteviaVideoId");
        DownloadTokenInfo tokenInfo = new DownloadTokenInfo();
        tokenInfo.runDownloadTokenInfo("https://vcmsapi.example/", videoId, play.getString("vcmsAccessToken"));
        // result gives the download token the call above obtained.
        String downloadToken = tokenInfo.result();

        DownloadVideoKit kit = new DownloadVideoKit(app, new EnvironmentInfo());
        VideoDownloadInfo info = kit.getDownloadVideoInfoWithMovieId(videoId, downloadToken);
        assertEquals(CDN + "/clear/manifest.mpd", info.videoUrl);
        assertEquals(CDN + "/subtitles/" + videoId + "-en.vtt", info.subtitles.get(0).path);
        // The token is bound to its title: asking for another id gives null.
        assertNull(kit.getDownloadVideoInfoWithMovieId("v-m-1001", downloadToken)); // another title
    }

    @Test
    public void offlineLicenceRequestReportsTheLicenceServersRefusal() throws Exception {
        DownloadVideoKit kit = new DownloadVideoKit(app, new EnvironmentInfo());
        File folder = app.getFilesDir();
        // a blocking network call: the host makes it off the main thread
        FutureTask<Object> request = new FutureTask<>(() -> kit.getDrmLicenseTokenWithVideoFilePath(CDN + "/drm/manifest.mpd",
                "acc-1", "m-1003", "https://vcmsapi.example/api/v1/drm/license/widevine", folder.getPath()));
        new Thread(request).start();
        // Keeps the main looper running while the worker thread blocks, for up to thirty seconds.
        settle(30, request::isDone);
        try {
            request.get();
            fail("the stand-in licence server refuses every licence");
        } catch (ExecutionException e) {
            assertTrue(String.valueOf(e.getCause()), isLicenceRefusal(e.getCause()));
        }
        // No key set id is kept and no .lic file is written in the folder.
        assertNull(kit.offlineLicenseKeySetId);
        assertFalse(new File(folder, "manifest.lic").exists());
        // At least one licence POST was made, so the refusal came from the server and not from an
        // earlier step.
        assertTrue(backend.posted("/drm/license/widevine").size() >= 1);
    }

    /**
     * ExoPlayer 2.14's OfflineLicenseHelper throws the session's error, an IOException caused by the HTTP 403; when its
     * waiting caller wakes before the session has recorded the error (a race in the library), it throws the
     * NullPointerException of its check for the missing key set instead.
     */
    private static boolean isLicenceRefusal(Throwable thrown) {
        // Only an NPE thrown one frame below OfflineLicenseHelper.blockingKeyRequest counts, so a
        // NullPointerException from elsewhere still fails the test.
        if (thrown instanceof NullPointerException) {
            StackTraceElement[] at = thrown.getStackTrace();
            return at.length > 1 && at[1].getClassName().equals(OfflineLicenseHelper.class.getName())
                    && at[1].getMethodName().equals("blockingKeyRequest");
        }
        // The cause chain is walked only when the thrown error is an IOException; the first
        // InvalidResponseCodeException found decides, and only status 403 counts.
        for (Throwable cause = thrown; thrown instanceof IOException && cause != null; cause = cause.getCause()) {
            if (cause instanceof HttpDataSource.InvalidResponseCodeException) {
                return ((HttpDataSource.InvalidResponseCodeException) cause).responseCode == 403;
            }
        }
        // Anything else, including an IOException with no response code in its chain, is not a
        // refusal.
        return false;
    }
}

package com.zentevia.asiaplayplayerkit.player;

import android.content.Context;
import android.media.MediaDrm;
import android.net.Uri;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Base64;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSession.DrmSessionException;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.ExoMediaCrypto;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.source.dash.DashUtil;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Assertions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;

import org.apache.commons.io.FilenameUtils;

/**
 * A helper class for downloading offline licenses and storing their key set ids.
 * <p>
 * To download an offline license, the following calls should be made in order:
 * <ol>
 *   <li>{@link #newWidevineInstance(String, HttpDataSource.Factory)} - Creates a helper for accessing offline licenses.</li>
 *   <li>{@link #downloadLicense(DrmInitData)} or
 *       {@link #downloadLicense(FileDataSource, DashManifest)} -
 *       Obtains the key set id of the downloaded license.</li>
 *   <li>{@link #releaseResources()} - Releases any acquired resources.</li>
 * </ol>
 */
public final class CPPOfflineLicenseHelper<T extends ExoMediaCrypto> {

    /**
     * All four listener callbacks open conditionVariable, so a blocking request resumes on
     * success, restore, removal or error alike; the outcome is read back from the session
     * afterwards.
     */
    public final DefaultDrmSessionManager drmSessionManager;
    public final DrmSessionEventListener.EventDispatcher eventDispatcher;
    /**
     * Listener callbacks and session work run on this thread's looper, so it must stay alive until
     * releaseResources.
     */
    public final HandlerThread handlerThread;
    public String licenseFile;
    public byte[] offlineLicenseKeySetId;

    public final ConditionVariable conditionVariable;
    public FileDataSourceFactory fileDataSourceFactory = new FileDataSourceFactory();


    /**
     * Instantiates a new instance which uses Widevine CDM. Call {@link #releaseResources()} when
     * the instance isn't needed anymore.
     *
     * @param defaultLicenseUrl The default license URL. Used for key requests that do not specify
     *                          their own license URL.
     * @param httpDataSourceFactory A factory from which to obtain {@link HttpDataSource} instances.
     * @return A new instance which uses Widevine CDM.
     * @throws UnsupportedDrmException If the Widevine DRM scheme is unsupported or cannot be
     *     instantiated.
     */
    public static CPPOfflineLicenseHelper<FrameworkMediaCrypto> newWidevineInstance(
            String defaultLicenseUrl, HttpDataSource.Factory httpDataSourceFactory)
            throws UnsupportedDrmException {
        return newWidevineInstance(
                new HttpMediaDrmCallback(defaultLicenseUrl, httpDataSourceFactory), null);
    }

    /**
     * Instantiates a new instance which uses Widevine CDM.
     *
     * @param licenseCallback The executed for provisioning and key requests. Used to obtain license
     *     responses.
     * @param optionalKeyRequestParameters An optional map of parameters to pass with key requests.
     *     May be null.
     * @return A new instance which uses Widevine CDM.
     * @throws UnsupportedDrmException If the Widevine DRM scheme is unsupported or cannot be
     *     instantiated.
     */
    public static CPPOfflineLicenseHelper<FrameworkMediaCrypto> newWidevineInstance(
            MediaDrmCallback licenseCallback, HashMap<String, String> optionalKeyRequestParameters)
            throws UnsupportedDrmException {
        return new CPPOfflineLicenseHelper<>(FrameworkMediaDrm.newInstance(C.WIDEVINE_UUID),
                licenseCallback, optionalKeyRequestParameters);
    }

    /**
     * Instantiates a new instance which uses Widevine CDM without a license callback or key
     * request parameters.
     *
     * @return A new instance which uses Widevine CDM.
     * @throws UnsupportedDrmException If the Widevine DRM scheme is unsupported or cannot be
     *     instantiated.
     */
    public static CPPOfflineLicenseHelper<FrameworkMediaCrypto> newWidevineInstance()
            throws UnsupportedDrmException {
        return new CPPOfflineLicenseHelper<>(FrameworkMediaDrm.newInstance(C.WIDEVINE_UUID), null, null);
    }

    /**
     * @param mediaDrm The wrapped {@link ExoMediaDrm}.
     * @param callback Performs key and provisioning requests.
     * @param optionalKeyRequestParameters An optional map of parameters to pass with key requests.
     *     May be null.
     */
    public CPPOfflineLicenseHelper(ExoMediaDrm mediaDrm, MediaDrmCallback callback,
                                   HashMap<String, String> optionalKeyRequestParameters) {
        // The thread must be started before getLooper is used below, or the Handler would have no
        // looper to bind to.
        handlerThread = new HandlerThread("CPPOfflineLicenseHelper");
        handlerThread.start();
        conditionVariable = new ConditionVariable();
        DrmSessionEventListener eventListener = new DrmSessionEventListener() {
            @Override
            public void onDrmKeysLoaded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
                conditionVariable.open();
            }

            @Override
            public void onDrmSessionManagerError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, Exception e) {
                // Opening on error as well keeps a failed key request from blocking the caller
                // forever; the error is rethrown by blockingKeyRequest.
                conditionVariable.open();
            }

            @Override
            public void onDrmKeysRestored(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
                conditionVariable.open();
            }

            @Override
            public void onDrmKeysRemoved(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
                conditionVariable.open();
            }
        };

        drmSessionManager = new DefaultDrmSessionManager(C.WIDEVINE_UUID, mediaDrm, callback,
                optionalKeyRequestParameters);
        // Events go to handlerThread, not the caller's thread, so the caller can block on
        // conditionVariable without deadlocking event delivery.
        eventDispatcher = new DrmSessionEventListener.EventDispatcher();
        eventDispatcher.addEventListener(new Handler(handlerThread.getLooper()), eventListener);
    }

    /**
     * Blocking method. Downloads an offline license for the given DRM init data.
     *
     * @param drmInitData DRM init data.
     * @return The key set id of the downloaded license.
     * @throws DrmSession.DrmSessionException If an error occurs downloading keys.
     */
    public synchronized byte[] downloadLicense(DrmInitData drmInitData) throws IOException, InterruptedException, DrmSessionException {
        // Fails fast on null instead of opening a DRM session with no init data.
        com.google.android.exoplayer2.util.Assertions.checkArgument(drmInitData != null);
        return blockingKeyRequest(MediaDrm.KEY_TYPE_OFFLINE, null, drmInitData);
    }

    /**
     * Blocking method.
     * <p>
     * Refer to {@link #downloadLicense(DrmInitData)}
     * </p>
     *
     * @param dataSourceFileFactory The {@link FileDataSource} used to load the manifest.
     * @param manifestUri The manifest {@link Uri} to download.
     * @return The key set id of the downloaded license.
     * @throws DrmSession.DrmSessionException If an error occurs downloading keys.
     */
    public synchronized byte[] downloadLicense(
            FileDataSource dataSourceFileFactory,
            String manifestUri) throws IOException, InterruptedException, DrmSessionException {
        com.google.android.exoplayer2.source.dash.manifest.DashManifest dashManifest =
                com.google.android.exoplayer2.source.dash.DashUtil.loadManifest(dataSourceFileFactory, Uri.parse(manifestUri));
        byte[] offlineLicenseKeySetId = downloadLicense(dataSourceFileFactory, dashManifest);
        return offlineLicenseKeySetId;
    }

    /**
     * Blocking method.
     * <p>
     * Refer to {@link #downloadLicense(DrmInitData)}
     * </p>
     *
     * @param dataSourceFileFactory The {@link FileDataSource} used to load the manifest.
     * @param dashManifest The dashManifest.
     * @return The key set id of the downloaded license.
     * @throws DrmSession.DrmSessionException If an error occurs downloading keys.
     */
    public byte[] downloadLicense(
            FileDataSource dataSourceFileFactory,
            DashManifest dashManifest) throws IOException, InterruptedException, DrmSessionException {
        // Returns null rather than throwing when the manifest has no periods or no usable video or
        // audio representation; callers must handle a null key set id.
        if (dashManifest.getPeriodCount() < 1) {
            return null;
        }

        // Only the first period is examined, so multi-period manifests are licensed from period 0
        // alone.
        Period period = dashManifest.getPeriod(0);
        int adaptationSetIndex = period.getAdaptationSetIndex(com.google.android.exoplayer2.C.TRACK_TYPE_VIDEO);
        if (adaptationSetIndex == com.google.android.exoplayer2.C.INDEX_UNSET) {
            // Fall back to the audio adaptation set when there is no video one
            adaptationSetIndex = period.getAdaptationSetIndex(com.google.android.exoplayer2.C.TRACK_TYPE_AUDIO);
            if (adaptationSetIndex == com.google.android.exoplayer2.C.INDEX_UNSET) {
                return null;
            }
        }

        AdaptationSet adaptationSet = period.adaptationSets.get(adaptationSetIndex);
        if (adaptationSet.representations.isEmpty()) {
            return null;
        }

        // The key request below uses the chosen representation's DRM init data, or the init data
        // loaded from the period's media when the manifest carries none.
        Representation representation = adaptationSet.representations.get(0);

        DrmInitData drmInitData = representation.format.drmInitData;
        if (drmInitData == null) {
            Format format = DashUtil.loadFormatWithDrmInitData(dataSourceFileFactory, period);
            drmInitData = format == null ? null : format.drmInitData;
        }

        // Same blocking path as downloadLicense(DrmInitData), requesting an offline-type license.
        return blockingKeyRequest(MediaDrm.KEY_TYPE_OFFLINE, null, drmInitData);
    }

    /**
     * Stores the downloaded license key set id, Base64 encoded, in a ".lic" file named after the
     * local mpd file and placed in the same folder.
     *
     * @param offlineLicenseKeySetId the downloaded license key set id
     * @param context the android context
     * @param localMpdFilePath local mpd file path
     * @throws IOException I/O exception
     */
    public void setOfflineLicenseKeySetId(byte[] offlineLicenseKeySetId, Context context, String localMpdFilePath) throws IOException {
        // The license file sits beside the mpd with the extension swapped, e.g. /data/movie.mpd
        // becomes /data/movie.lic.
        final File mpdFile = new File(localMpdFilePath);
        String downloadFolderPath = mpdFile.getParent();
        String licenseFileName = FilenameUtils.getBaseName(mpdFile.getName()) + ".lic";
        File downloadLicenseFile = new File(downloadFolderPath, licenseFileName);
        if(!downloadLicenseFile.exists()) {
            try {
                // A failure here is only logged; the FileOutputStream below will then throw, so an
                // IOException still reaches the caller.
                downloadLicenseFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        licenseFile = downloadLicenseFile.getPath();
        FileOutputStream stream1 = new FileOutputStream(downloadLicenseFile);
        OutputStreamWriter out = new OutputStreamWriter(stream1);
        // Base64.DEFAULT adds line breaks every 76 characters, so a key set id longer than 57
        // bytes spans several lines.
        out.append(Base64.encodeToString(offlineLicenseKeySetId, Base64.DEFAULT));
        out.close();
        stream1.flush();
        stream1.close();
    }

    /**
     * Also caches the decoded id in offlineLicenseKeySetId, overwriting any earlier value.
     */
    public byte[] getOfflineLicenseKeySetId(String licenseFilePath) throws IOException {
        File downloadLicenseFile = new File(licenseFilePath);
        FileInputStream stream = new FileInputStream(downloadLicenseFile);
        BufferedReader br = new BufferedReader(new InputStreamReader(stream));
        // Only the first line is decoded, which matches the stored Base64 only while it fits on
        // one line; a stored value longer than 57 bytes is cut short. An empty file yields a null
        // line.
        offlineLicenseKeySetId = Base64.decode(br.readLine(), Base64.DEFAULT);
        return offlineLicenseKeySetId;
    }

    public byte[] getOfflineLicenseKeySetId(File file) throws IOException {
        FileInputStream stream = new FileInputStream(file);
        BufferedReader br = new BufferedReader(new InputStreamReader(stream));
        offlineLicenseKeySetId = Base64.decode(br.readLine(), Base64.DEFAULT);
        return offlineLicenseKeySetId;
    }

    public String getOfflineLicenseKeySetIdFilePath() {
        return licenseFile;
    }

    /**
     * Only stops the handler thread; the instance cannot run further key requests after this,
     * because listener events would no longer be delivered.
     */
    public void releaseResources() {
        handlerThread.quit();
    }

    public synchronized byte[] downloadLicense(String manifestUrl) throws InterruptedException, DrmSessionException, IOException {
        FileDataSource dataSource =
                fileDataSourceFactory.createDataSource();
        com.google.android.exoplayer2.source.dash.manifest.DashManifest dashManifest = com.google.android.exoplayer2.source.dash.DashUtil.loadManifest(dataSource, Uri.parse(manifestUrl));
        // Reads DRM init data from period 0 only, and the same data source is reused for the
        // manifest and the init data.
        Format format = com.google.android.exoplayer2.source.dash.DashUtil.loadFormatWithDrmInitData(dataSource, dashManifest.getPeriod(0));
        DrmInitData drmInitData = format == null ? null : format.drmInitData;
        offlineLicenseKeySetId = downloadLicense(drmInitData);
        return offlineLicenseKeySetId;
    }

    private byte[] blockingKeyRequest(
            int licenseMode, byte[] offlineLicenseKeySetId, DrmInitData drmInitData) throws DrmSessionException {
        // prepare and release bracket each request, so every request opens and closes the session
        // manager on its own.
        drmSessionManager.prepare();
        DrmSession session = openBlockingKeyRequest(
                licenseMode, offlineLicenseKeySetId, drmInitData);
        // The error and the key set id are read before release, since the session may no longer
        // hold them afterwards.
        DrmSessionException error = session.getError();
        byte[] keySetId = session.getOfflineLicenseKeySetId();
        session.release(eventDispatcher);
        drmSessionManager.release();
        if (error != null) {
            throw error;
        }
        // Without an error a null key set id still counts as a failure, surfacing as an exception
        // rather than a null return.
        com.google.android.exoplayer2.util.Assertions.checkNotNull(keySetId);
        return keySetId;
    }

    private DrmSession openBlockingKeyRequest(
            int licenseMode, byte[] offlineLicenseKeySetId, DrmInitData drmInitData) {
        drmSessionManager.setMode(licenseMode, offlineLicenseKeySetId);
        // Closed before acquireSession so that an earlier open cannot let block return at once;
        // each request waits for its own event.
        conditionVariable.close();
        DrmSession drmSession = drmSessionManager.acquireSession(handlerThread.getLooper(), eventDispatcher, new Format.Builder().setDrmInitData(drmInitData).build());
        conditionVariable.block();
        return drmSession;
    }

    /**
     * Same steps as openBlockingKeyRequest.
     */
    private DrmSession openOfflineRequest(
            int licenseMode, byte[] offlineLicenseKeySetId, DrmInitData drmInitData) {
        drmSessionManager.setMode(licenseMode, offlineLicenseKeySetId);
        conditionVariable.close();
        DrmSession drmSession = drmSessionManager.acquireSession(handlerThread.getLooper(), eventDispatcher, new Format.Builder().setDrmInitData(drmInitData).build());
        conditionVariable.block();
        return drmSession;
    }
}

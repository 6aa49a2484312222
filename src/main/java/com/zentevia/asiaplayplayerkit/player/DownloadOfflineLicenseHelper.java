package com.zentevia.asiaplayplayerkit.player;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.source.dash.DashUtil;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.apache.commons.io.FilenameUtils;

/**
 * A helper class for downloading and loading/retrieving offline locally stored license
 * <p>
 * To download an offline license, the following calls should be made in order:
 * <ol>
 *   <li>{@link #requestDownloadOfflineLicenseHelper} - Creates a helper for accessing offline
 *       licenses.</li>
 *   <li>{@link #downloadOfflineLicenseKeySetId} - Obtains the key set id of the downloaded license and
 *       store the license locally in specified folder.</li>
 *   <li>{@link #getDownloadedOfflineLicenseKeySetId} - get the store license key set id directly.</li>
 *   <li>{@link #getDownloadedOfflineLicenseLocalPath} - get the store license local path.</li>
 * </ol>
 * <p>
 * To release the existing offline license, the following calls should be made:
 * <ol>
 *   <li>{@link #release()} - Releases any acquired resources.</li>
 * </ol>
 */
public class DownloadOfflineLicenseHelper {

    public String offlineLicenseUrl;
    public byte[] offlineLicenseKeySetId;
    public String storedLicensePath;

    /**
     * Appended to the manifest base name: movie.mpd stores its license as movie.lic.
     */
    public static final String LICENSE_EXTENSION  = ".lic";
    public OfflineLicenseHelper offlineLicenseHelper;
    public HttpDataSource.Factory httpDataSourceFactory;
    public com.google.android.exoplayer2.upstream.FileDataSource.Factory fileDataSourceFactory;

    /**
     * Get default license store folder by manifest local path
     * @param manifestLocalPath the local path to store mpd
     * @return the default license store folder
     */
    public static String getDefaultLicenseStoreFolder(String manifestLocalPath){
        String defaultLicenseStoreFolder = null;

        // Any path containing "http", in any case, is taken as remote and gives no folder, so null
        // is returned; a local path whose name contains "http" also gets null.
        if(manifestLocalPath != null && !manifestLocalPath.toLowerCase().contains("http")) {
            final File mpdFile = new File(manifestLocalPath);
            defaultLicenseStoreFolder = mpdFile.getParent();
        }
        return  defaultLicenseStoreFolder;
    }

    /**
     * Request DownloadOfflineLicenseHelper instance
     * @param context context
     * @param userAgent userAgent
     * @param url the Widevine server url
     * @return the instance of DownloadOfflineLicenseHelper
     */
    public static DownloadOfflineLicenseHelper requestDownloadOfflineLicenseHelper(Context context,
                                                                                   String userAgent,
                                                                                   String url) {
        DownloadOfflineLicenseHelper downloadOfflineLicenseHelper = null;
        try {
            // Returns null when Widevine is unsupported, so callers must check before use.
            downloadOfflineLicenseHelper = new DownloadOfflineLicenseHelper(context, userAgent, url);
        } catch (UnsupportedDrmException e) {
            e.printStackTrace();
        }
        return downloadOfflineLicenseHelper;
    }

    /**
     * Read the stored license
     * @param filePath the finename which opened as a file
     * @return the localy stored license
     * @throws IOException IOException
     */
    public static byte[] readLicense(String filePath) throws IOException {
        return readLicense(new File(filePath));
    }
    /**
     * Read the stored license as file
     * @param file the file which opened in the data storage
     * @return the localy stored license
     * @throws IOException IOException
     */
    public static byte[] readLicense(File file) throws IOException {
        FileInputStream stream = new FileInputStream(file);
        BufferedReader br = new BufferedReader(new InputStreamReader(stream));
        // Decodes only the first line, matching storeLicense output only while the Base64 has no
        // line breaks, i.e. an id of at most 57 bytes; the stream closes only when decoding
        // succeeds.
        byte[] licenseData = Base64.decode(br.readLine(), Base64.DEFAULT);
        br.close();
        return licenseData;
    }

    /**
     * Read the stored license by specified folder and filename
     * @param folderPath the folderpath which stores the license file
     * @param filename the license filename
     * @return the localy stored license
     * @throws IOException IOException
     */
    public static byte[] readLicense(String folderPath, String filename) throws IOException {
        return readLicense(new File(folderPath, filename));
    }

    /**
     * Store localizing license
     * @param folderPath the folderpath which stores the license file
     * @param filename the license filename
     * @param licenseKeySetId the downloaded license key set id data
     * @return the file path of the stored license file
     * @throws IOException IOException
     */
    public static String storeLicense(String folderPath, String filename, byte[] licenseKeySetId) throws IOException {
        // An existing file is overwritten; a creation failure is only logged and the stream below
        // then throws.
        File downloadLicenseFile = new File(folderPath, filename);
        if(!downloadLicenseFile.exists()) {
            try {
                downloadLicenseFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream stream1 = new FileOutputStream(downloadLicenseFile);
        OutputStreamWriter out = new OutputStreamWriter(stream1);
        out.append(Base64.encodeToString(licenseKeySetId, Base64.DEFAULT));
        out.close();
        stream1.flush();
        stream1.close();

        return downloadLicenseFile.getAbsolutePath();
    }

    public DownloadOfflineLicenseHelper(Context context, String userAgent, String url) throws UnsupportedDrmException {
        httpDataSourceFactory = buildHttpDataSourceFactory(userAgent, DefaultBandwidthMeter.getSingletonInstance(context));
        fileDataSourceFactory = new com.google.android.exoplayer2.upstream.FileDataSource.Factory();
        offlineLicenseUrl = url;
        offlineLicenseHelper = OfflineLicenseHelper.newWidevineInstance(offlineLicenseUrl, httpDataSourceFactory, new DrmSessionEventListener.EventDispatcher());
    }

    public static HttpDataSource.Factory buildHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }

    /**
     * Download the license and optionally store it locally.
     * <p>
     * To download an offline license, the following calls should be made:
     * <ol>
     *   <li>{@link #requestDownloadOfflineLicenseHelper} - Creates a helper for accessing
     *       offline licenses.</li>
     *   <li>{@link #downloadOfflineLicenseKeySetId} - Obtains the key set id of the downloaded license
     *   and store the license locally</li>
     *   <li>{@link #getDownloadedOfflineLicenseKeySetId} - get the store license key set id directly.</li>
     *   <li>{@link #getDownloadedOfflineLicenseLocalPath} - get the store license local path.</li>
     * </ol>
     *
     * @return true if download license key set id success, otherwise false
     */
    public boolean downloadOfflineLicenseKeySetId(String mpdManifestPath,
                                                  String storeLicenseFolderPath)
            throws IOException, InterruptedException, UnsupportedDrmException {

        DataSource dataSource = null;
        // Same "http" test as getDefaultLicenseStoreFolder: remote manifests go through HTTP,
        // others through the file source.
        if(mpdManifestPath.toLowerCase().contains("http")) {
            dataSource = httpDataSourceFactory.createDataSource();
        }else{
            dataSource = fileDataSourceFactory.createDataSource();
        }
        DashManifest dashManifest = DashUtil.loadManifest(dataSource, Uri.parse(mpdManifestPath));
        // Only period 0 supplies DRM init data.
        Format drmInitData = DashUtil.loadFormatWithDrmInitData(dataSource, dashManifest.getPeriod(0));

        offlineLicenseKeySetId = offlineLicenseHelper.downloadLicense(drmInitData);
        if(storeLicenseFolderPath != null){
            // The name comes from the last URI segment, e.g. .../movie.mpd gives movie.lic in the
            // given folder.
            String widevineLicenseFileName = FilenameUtils.getBaseName(Uri.parse(mpdManifestPath).getLastPathSegment()) + LICENSE_EXTENSION;
            storedLicensePath = storeLicense(storeLicenseFolderPath,
                    widevineLicenseFileName, offlineLicenseKeySetId);

            return storedLicensePath != null && offlineLicenseKeySetId != null;
        }

        // With a null folder nothing is written and storedLicensePath keeps its earlier value.
        return offlineLicenseKeySetId != null;
    }

    public byte[] getDownloadedOfflineLicenseKeySetId() {
        return offlineLicenseKeySetId;
    }

    public String getDownloadedOfflineLicenseLocalPath() {
        return storedLicensePath;
    }

    /**
     * Releases underlying resources.
     * <p>
     * To release the existing offline license, the following calls should be made:
     * <ol>
     *   <li>{@link #release} - Releases any acquired resources.</li>
     * </ol>
     * <p>
     */
    public void release() {
        if(offlineLicenseHelper != null) {
            offlineLicenseHelper.release();
        }
        // Clears the cached id and path so the getters return null after release.
        reset();
    }

    /**
     * Just reset the offline license key set id and stored path
     */
    public void reset() {
        offlineLicenseKeySetId = null;
        storedLicensePath = null;
    }


}

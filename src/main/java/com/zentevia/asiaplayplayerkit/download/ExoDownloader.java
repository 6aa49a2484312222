/*
 * Thin wrapper that forwards DASH download requests to a DownloadProcessor. The constructor does
 * not set downloadProcessor, so it must be assigned before either download method is called.
 */
package com.zentevia.asiaplayplayerkit.download;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;

public class ExoDownloader {

    public static final String TAG = ExoDownloader.class.getSimpleName();

    public Context mContext;

    public DownloadProcessor downloadProcessor;

    public ExoDownloader(Context context) {
        mContext = context;
    }

    public static DashManifestParser obtainDashManifestParser() {
        // Returns a new parser on every call; nothing is cached.
        return new DashManifestParser();
    }

    public void downloadDash(Context context, final String dashProcessorId, Uri uri, String drmLicenseUri) {
        // UnsupportedDrmException is only printed here, so the caller cannot tell the download
        // failed. Use executeDownloaderDash to receive it.
        try {
            executeDownloaderDash(context, dashProcessorId, uri, drmLicenseUri);
        } catch (UnsupportedDrmException e) {
            e.printStackTrace();
        }
    }

    public void executeDownloaderDash(Context context, final String dashProcessorId, Uri uri, String drmLicenseUri) throws UnsupportedDrmException {
        downloadProcessor.executeDownloaderDash(context, dashProcessorId, uri, drmLicenseUri);
    }

}

/*
 * Gives the whole process one download cache, built lazily from a database provider and a
 * directory that are themselves created on first request. All three getters synchronize on the
 * class, so concurrent first calls build each object only once. ExoPlayer rejects a second
 * SimpleCache on the same folder within one process, so the cache must always come from here.
 */
package com.zentevia.asiaplayplayerkit.download;

import android.content.Context;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

/**
 * Process-wide download cache, its database and its directory; each is created on first use.
 */
public class DownloadCacheHolder {

    public static File downloadDirectory;
    public static ExoDatabaseProvider databaseProvider;
    public static Cache downloadCache;

    /**
     * The app's external files directory, or its internal one when there is no external storage.
     */
    public static synchronized File getDownloadDirectory(Context context) {
        if (downloadDirectory == null) {
            // Only the first caller's Context decides the directory; later calls return the stored
            // one whatever Context they pass.
            downloadDirectory = context.getExternalFilesDir(null);
            if (downloadDirectory == null) {
                downloadDirectory = context.getFilesDir();
            }
        }
        return downloadDirectory;
    }

    public static synchronized ExoDatabaseProvider getDatabaseProvider(Context context) {
        if (databaseProvider == null) {
            // The application context is used so the long-lived provider does not keep an Activity
            // alive.
            databaseProvider = new ExoDatabaseProvider(context.getApplicationContext());
        }
        return databaseProvider;
    }

    /**
     * Downloaded content is never evicted; it stays until the download is removed.
     */
    public static synchronized Cache getDownloadCache(Context context) {
        if (downloadCache == null) {
            // Downloads sit in the DOWNLOAD_CONTENT_DIRECTORY subfolder of the download directory.
            File downloadContentDirectory = new File(getDownloadDirectory(context), ExoDownloadService.DOWNLOAD_CONTENT_DIRECTORY);
            downloadCache = new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor(), getDatabaseProvider(context));
        }
        return downloadCache;
    }
}

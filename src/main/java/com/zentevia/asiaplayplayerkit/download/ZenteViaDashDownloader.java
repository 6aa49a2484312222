/*
 * Delegates every Downloader call to one DashDownloader. That downloader is built at construction
 * from the manifest URI, the chosen stream keys, the cache data source factory and the parser that
 * the factory supplies.
 */
package com.zentevia.asiaplayplayerkit.download;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.offline.Downloader;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.offline.DashDownloader;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import java.io.IOException;
import java.util.List;

/**
 * DASH downloader that reads the manifest with the parser its factory gives, so the kit's own
 * manifest parsing also applies to downloads.
 */
public final class ZenteViaDashDownloader implements Downloader {

    public interface ManifestParserFactory {
        ParsingLoadable.Parser<DashManifest> createParser();
    }

    public final DashDownloader dashDownloader;

    public ZenteViaDashDownloader(Uri manifestUri, List<StreamKey> streamKeys,
                                  CacheDataSource.Factory cacheDataSourceFactory,
                                  ManifestParserFactory manifestParserFactory) {
        // Stream keys limit the download to the chosen representations; an empty list downloads
        // all of them.
        MediaItem mediaItem = new MediaItem.Builder().setUri(manifestUri).setStreamKeys(streamKeys).build();
        // createParser is called only once, here. Runnable::run makes the executor run each task
        // on the calling thread, so download blocks its caller until the work finishes or is
        // cancelled.
        dashDownloader = new DashDownloader(mediaItem, manifestParserFactory.createParser(), cacheDataSourceFactory, Runnable::run);
    }

    @Override
    public void download(ProgressListener progressListener) throws IOException, InterruptedException {
        dashDownloader.download(progressListener);
    }

    @Override
    public void cancel() {
        dashDownloader.cancel();
    }

    @Override
    public void remove() {
        dashDownloader.remove();
    }
}

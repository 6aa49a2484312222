/*
 * Builds the ExoPlayer data source factories used for playback from the shared download cache.
 * buildCacheHttpDataSourceFactory chains them: an HTTP factory using the kit's user agent is
 * wrapped in a DefaultDataSourceFactory, which in turn serves as the upstream of a cache factory
 * over the download cache.
 */
package com.zentevia.asiaplayplayerkit.exoplayer;

import android.content.Context;

import com.zentevia.asiaplayplayerkit.download.DownloadCacheHolder;
import com.zentevia.asiaplayplayerkit.util.UserAgent;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;

public class DataSourceCreator {
    public static DataSource.Factory buildCacheHttpDataSourceFactory(Context context) {
        return buildReadOnlyCacheDataSource(new DefaultDataSourceFactory(context, buildHttpDataSourceFactory(context)), DownloadCacheHolder.getDownloadCache(context));
    }

    public static HttpDataSource.Factory buildHttpDataSourceFactory(Context context) {
        return new DefaultHttpDataSourceFactory(UserAgent.getUserAgent(context));
    }

    /**
     * Passing null as the write-sink factory means data fetched from upstream is not written back,
     * so the cache is only read through FileDataSource.
     */
    public static CacheDataSourceFactory buildReadOnlyCacheDataSource(DataSource.Factory upstreamFactory, Cache cache) {
        return new CacheDataSourceFactory(cache, upstreamFactory, new FileDataSource.Factory(), null, 2, null /* eventListener */);
    }
}

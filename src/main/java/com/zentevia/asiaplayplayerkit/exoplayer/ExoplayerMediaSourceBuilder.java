/*
 * Turns the MediaProperties of one title into an array of ExoPlayer media sources: the main stream
 * at index 0 and one WebVTT subtitle source after it for each subtitle resource. The constructor
 * fixes a single upstream data source factory, and every source is built on top of it. The content
 * type chooses a DASH, HLS or progressive source. DASH has two paths: an AES path with a
 * decrypting chunk source, and a path that adds signed headers and the DRM manager. A DRM manager
 * only takes effect if setDrmSessionManager is called before buildMediaSources.
 */
package com.zentevia.asiaplayplayerkit.exoplayer;

import android.content.Context;
import android.net.Uri;

import com.zentevia.asiaplayplayerkit.dash.DataSourceWrapperFactory;
import com.zentevia.asiaplayplayerkit.dash.DecryptDefaultDashChunkSource;
import com.zentevia.asiaplayplayerkit.dash.manifest.ZenteViaDashManifestParser;
import com.zentevia.asiaplayplayerkit.log.PlayerLogger;
import com.zentevia.asiaplayplayerkit.model.MediaProperties;
import com.zentevia.asiaplayplayerkit.model.SubtitleResource;
import com.zentevia.asiaplayplayerkit.type.DrmType;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.offline.FilteringManifestParser;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.ResolvingDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExoplayerMediaSourceBuilder {
    public final String TAG = ExoplayerMediaSourceBuilder.class.getSimpleName();
    /**
     * Built once in the constructor and shared by every media and subtitle source this builder
     * creates.
     */
    public DataSource.Factory mediaDataSourceFactory;
    public Context context;
    public MediaProperties mediaProperties;
    /**
     * Null until setDrmSessionManager is called; only the non-AES DASH path reads it.
     */
    public DefaultDrmSessionManager drmSessionManager;

    public ExoplayerMediaSourceBuilder(Context context, MediaProperties mediaProperties) {
        this.context = context;
        this.mediaProperties = mediaProperties;
        this.mediaDataSourceFactory = buildDataSourceFactory(context);
    }

    private DataSource.Factory buildDataSourceFactory(Context context) {
        DataSource.Factory factory = new DefaultDataSourceFactory(
                context,
                ExoplayerUtil.getDefaultBandwidthMeter(context),
                buildHttpDataSourceFactory(context));
        // The logging check happens once, at construction, so turning logging on later does not
        // wrap an existing builder's factory.
        if (PlayerLogger.isLoggingEnabled())
            return new DataSourceWrapperFactory(factory);
        else
            return factory;
    }

    private HttpDataSource.Factory buildHttpDataSourceFactory(Context context) {
        return new DefaultHttpDataSourceFactory(getUserAgent(), ExoplayerUtil.getDefaultBandwidthMeter(context));
    }

    /**
     * Returns the user agent string for this player kit.
     *
     * @return user agent string
     */
    public String getUserAgent() {
        return Util.getUserAgent(context, "com.zentevia.asiaplayplayerkit");
    }

    /**
     * Picks the source type from mediaProperties.getContentType(), not from the URI, so the
     * content type and the URL must agree.
     */
    private MediaSource buildMediaSource(Uri contentUri) {
        PlayerLogger.d(TAG, "buildMediaSource contentUri : " + contentUri);
        switch (mediaProperties.getContentType()) {
            case C.TYPE_DASH:
                DashMediaSource.Factory factory;
                // AES content is decrypted chunk by chunk with the key, IV and length from the
                // properties; this path adds neither the signed headers nor the DRM manager.
                if(DrmType.AES.key().equalsIgnoreCase(mediaProperties.getDrmType())) {
                    DecryptDefaultDashChunkSource.Factory chunkSourceFactory = new DecryptDefaultDashChunkSource.Factory(mediaDataSourceFactory);
                    chunkSourceFactory.setAESDecrypt(mediaProperties.getContentDashAesKey(), mediaProperties.getContentDashAesIv(), mediaProperties.getDecryptContentLen());
                    factory = new DashMediaSource.Factory(chunkSourceFactory, mediaDataSourceFactory);
                    // A null stream-key list passed to FilteringManifestParser leaves the manifest
                    // unfiltered.
                    factory.setManifestParser(new FilteringManifestParser<DashManifest>(obtainDashManifestParser(), null));
                } else {
                    // Signed headers go in first and the cookie after, so a signed cookie replaces
                    // any "Cookie" entry already in the signed headers.
                    Map<String, String> headers = new HashMap<>();
                    if(mediaProperties.getSignedHeaders()!=null) {
                        headers.putAll(mediaProperties.getSignedHeaders());
                    }
                    if(mediaProperties.getSignedCookie()!=null) {
                        headers.put("Cookie", mediaProperties.getSignedCookie());
                    }
                    // Adds the signed headers and cookie to every request.
                    DataSource.Factory resolveDataSourceFactory = new ResolvingDataSource.Factory(
                            mediaDataSourceFactory,
                            dataSpec -> dataSpec.withAdditionalHeaders(headers));
                    factory = new DashMediaSource.Factory(resolveDataSourceFactory);
                    factory.setManifestParser(new FilteringManifestParser<DashManifest>(new ZenteViaDashManifestParser(), null));
                    // Without a manager, the factory keeps ExoPlayer's default DRM handling.
                    if(drmSessionManager!=null) {
                        factory.setDrmSessionManager(drmSessionManager);
                    }
                }
                return factory.createMediaSource(contentUri);

            case C.TYPE_HLS:
                HlsMediaSource.Factory hlsMediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory);
                hlsMediaSource.setPlaylistParserFactory(new DefaultHlsPlaylistParserFactory());
                return hlsMediaSource.createMediaSource(contentUri);

            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(contentUri);

            // Any content type other than DASH, HLS or OTHER, such as smooth streaming, ends here
            // with an exception.
            default: {
                throw new IllegalStateException("Unsupported type: ");
            }
        }
    }
    private DashManifestParser obtainDashManifestParser() {
        return new ZenteViaDashManifestParser();
    }
    /**
     * Creates a text-only source with no known duration (C.TIME_UNSET) and the default selection
     * flag, so the WebVTT track can be selected without user action; the language may be null.
     */
    public static MediaSource prepareMediaSubtitle(DataSource.Factory dataSourceFactory, String language, String subtitleUrl) {
        return new SingleSampleMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(subtitleUrl),
                        Format.createTextSampleFormat(null, MimeTypes.TEXT_VTT, C.SELECTION_FLAG_DEFAULT, language), C.TIME_UNSET);
    }

    /**
     * Index 0 always holds the main stream, and subtitle i goes to index i + 1; for example, two
     * subtitles give an array of length 3.
     */
    public MediaSource[] buildMediaSources() {

        String videoUrl = mediaProperties.getVideoUrl();
        // The count comes separately from the list, and the list must hold at least that many
        // entries or get(i) throws.
        int subtitleCount = mediaProperties.getSubtitleCount();
        List<SubtitleResource> subtitleResourceList = mediaProperties.getListSubtitleResource();
        MediaSource[] mediaSources = new MediaSource[1 + subtitleCount];
        mediaSources[0] = (buildMediaSource(Uri.parse(videoUrl)));
        // The header map is built the same way as in the non-AES DASH path, so subtitles are
        // requested with the same signed headers and cookie.
        if (subtitleCount > 0) {
            Map<String, String> headers = new HashMap<>();
            if(mediaProperties.getSignedHeaders()!=null) {
                headers.putAll(mediaProperties.getSignedHeaders());
            }
            if(mediaProperties.getSignedCookie()!=null) {
                headers.put("Cookie", mediaProperties.getSignedCookie());
            }
            // Adds the signed headers and cookie to every subtitle request.
            DataSource.Factory subtitleDataSourceFactory = new ResolvingDataSource.Factory(
                    mediaDataSourceFactory,
                    dataSpec -> dataSpec.withAdditionalHeaders(headers));
            for (int i = 0; i < subtitleCount; i++) {
                SubtitleResource subtitleResource = subtitleResourceList.get(i);
                String subtitleUrl = subtitleResource.getLink();
                String subtitleLanguage = subtitleResource.getLanguage();
                mediaSources[i + 1] = prepareMediaSubtitle(subtitleDataSourceFactory, subtitleLanguage, subtitleUrl);
            }
        }
        return mediaSources;
    }

    /**
     * Returns this so the call can be chained before buildMediaSources.
     */
    public ExoplayerMediaSourceBuilder setDrmSessionManager(DefaultDrmSessionManager drmSessionManager) {
        this.drmSessionManager = drmSessionManager;
        return this;
    }
}

/*
 * Plugs decrypting segment loads into ExoPlayer's DASH pipeline. Factory keeps the AES key, the IV
 * and the prefix length, and passes them to each chunk source it creates. Each source has its own
 * ChunkExtractorRecorder, which the superclass uses to build one extractor per representation and
 * which records each extractor by format. When the superclass asks for a media chunk,
 * newMediaChunk rebuilds the chunk it would have loaded as a DecryptContainerMediaChunk, using the
 * recorded extractor and the AES settings. Factory.setAESDecrypt must run before the player
 * creates its chunk sources, because each source takes the values only at creation.
 */
package com.zentevia.asiaplayplayerkit.dash;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.source.chunk.BundledChunkExtractor;
import com.google.android.exoplayer2.source.chunk.Chunk;
import com.google.android.exoplayer2.source.chunk.ChunkExtractor;
import com.google.android.exoplayer2.source.chunk.ContainerMediaChunk;
import com.google.android.exoplayer2.source.dash.DashChunkSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.dash.PlayerEmsgHandler;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.LoaderErrorThrower;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DefaultDashChunkSource whose container media chunks are DecryptContainerMediaChunks, so the
 * AES-encrypted prefix of each video segment is decrypted while it loads.
 */
public class DecryptDefaultDashChunkSource extends DefaultDashChunkSource {

    public static final class Factory implements DashChunkSource.Factory {

        public final DataSource.Factory dataSourceFactory;
        /**
         * This is the upper bound on how many consecutive segments one chunk may cover; the
         * one-argument constructor uses 1, meaning one segment per chunk.
         */
        public final int maxSegmentsPerLoad;

        /**
         * These stay null, null and 0 until setAESDecrypt is called, and whatever they hold is
         * passed on unchanged to every chunk source.
         */
        public byte[] contentDashAesKey;
        public byte[] contentDashAesIv;
        public int contentEncryptContentLen;

        public Factory(DataSource.Factory dataSourceFactory) {
            this(dataSourceFactory, 1);
        }

        public Factory(DataSource.Factory dataSourceFactory, int maxSegmentsPerLoad) {
            this.dataSourceFactory = dataSourceFactory;
            this.maxSegmentsPerLoad = maxSegmentsPerLoad;
        }

        /**
         * Key, IV and length of the encrypted prefix handed to every chunk source made afterwards.
         */
        public void setAESDecrypt(byte[] contentDashAesKey, byte[] contentDashAesIv, int len) {
            // The arrays are stored by reference, so later changes to them reach every chunk
            // source built from them.
            this.contentDashAesKey = contentDashAesKey;
            this.contentDashAesIv = contentDashAesIv;
            this.contentEncryptContentLen = len;
        }

        @Override
        public DashChunkSource createDashChunkSource(
                LoaderErrorThrower manifestLoaderErrorThrower,
                DashManifest manifest,
                int periodIndex,
                int[] adaptationSetIndices,
                ExoTrackSelection trackSelection,
                int trackType,
                long elapsedRealtimeOffsetMs,
                boolean enableEventMessageTrack,
                List<Format> closedCaptionFormats,
                PlayerEmsgHandler.PlayerTrackEmsgHandler playerEmsgHandler,
                TransferListener transferListener) {
            // Every chunk source gets its own DataSource and a fresh recorder, so extractors are
            // never shared between sources; the transfer listener is attached only when one is
            // given.
            DataSource dataSource = dataSourceFactory.createDataSource();
            if (transferListener != null) {
                dataSource.addTransferListener(transferListener);
            }
            DecryptDefaultDashChunkSource chunkSource = new DecryptDefaultDashChunkSource(
                    new ChunkExtractorRecorder(),
                    manifestLoaderErrorThrower,
                    manifest,
                    periodIndex,
                    adaptationSetIndices,
                    trackSelection,
                    trackType,
                    dataSource,
                    elapsedRealtimeOffsetMs,
                    maxSegmentsPerLoad,
                    enableEventMessageTrack,
                    closedCaptionFormats,
                    playerEmsgHandler);
            // The settings are set right after construction and before the source is returned, so
            // they are in place before the player asks it for any chunk.
            chunkSource.setAESDecrypt(contentDashAesKey, contentDashAesIv, contentEncryptContentLen);
            return chunkSource;
        }
    }

    /**
     * Creates the bundled chunk extractors and remembers each by its representation format, so a
     * media chunk can be rebuilt around the extractor of its representation.
     */
    public static final class ChunkExtractorRecorder implements ChunkExtractor.Factory {
        /**
         * The map is filled when the superclass creates the holder for each representation, and
         * newMediaChunk reads it.
         */
        public final Map<Format, ChunkExtractor> chunkExtractors = new HashMap<>();

        @Override
        public ChunkExtractor createProgressiveMediaExtractor(int primaryTrackType, Format representationFormat,
                                                              boolean enableEventMessageTrack, List<Format> closedCaptionFormats,
                                                              TrackOutput playerEmsgTrackOutput) {
            // The bundled factory may return null for certain text formats. Such a format is not
            // recorded, and newMediaChunk then keeps the superclass's chunk for it.
            ChunkExtractor chunkExtractor = BundledChunkExtractor.FACTORY.createProgressiveMediaExtractor(
                    primaryTrackType, representationFormat, enableEventMessageTrack, closedCaptionFormats, playerEmsgTrackOutput);
            if (chunkExtractor != null) {
                chunkExtractors.put(representationFormat, chunkExtractor);
            }
            return chunkExtractor;
        }
    }

    public final ChunkExtractorRecorder chunkExtractorRecorder;

    public byte[] contentDashAesKey;
    public byte[] contentDashAesIv;
    public int contentEncryptContentLen;

    public DecryptDefaultDashChunkSource(
            ChunkExtractorRecorder chunkExtractorRecorder,
            LoaderErrorThrower manifestLoaderErrorThrower,
            DashManifest manifest,
            int periodIndex,
            int[] adaptationSetIndices,
            ExoTrackSelection trackSelection,
            int trackType,
            DataSource dataSource,
            long elapsedRealtimeOffsetMs,
            int maxSegmentsPerLoad,
            boolean enableEventMessageTrack,
            List<Format> closedCaptionFormats,
            PlayerEmsgHandler.PlayerTrackEmsgHandler playerTrackEmsgHandler) {
        super(chunkExtractorRecorder, manifestLoaderErrorThrower, manifest, periodIndex, adaptationSetIndices,
                trackSelection, trackType, dataSource, elapsedRealtimeOffsetMs, maxSegmentsPerLoad,
                enableEventMessageTrack, closedCaptionFormats, playerTrackEmsgHandler);
        // The field is assigned after super returns, yet the map already holds the extractors,
        // because the same recorder object was handed to super as its extractor factory.
        this.chunkExtractorRecorder = chunkExtractorRecorder;
    }

    public void setAESDecrypt(byte[] contentDashAesKey, byte[] contentDashAesIv, int len) {
        this.contentDashAesKey = contentDashAesKey;
        this.contentDashAesIv = contentDashAesIv;
        this.contentEncryptContentLen = len;
    }

    /**
     * Builds the chunk as DefaultDashChunkSource does, then turns a container chunk into a
     * DecryptContainerMediaChunk over the same data, range, times and extractor. Single-sample
     * chunks (text) are returned as they are.
     */
    @Override
    protected Chunk newMediaChunk(
            RepresentationHolder representationHolder,
            DataSource dataSource,
            int trackType,
            Format trackFormat,
            int trackSelectionReason,
            Object trackSelectionData,
            long firstSegmentNum,
            int maxSegmentCount,
            long seekTimeUs,
            long nowPeriodTimeUs) {
        // The superclass computes the data range, the times and the segment count, possibly
        // merging several segments up to maxSegmentsPerLoad, and the rebuild below reuses them as
        // they are.
        Chunk chunk = super.newMediaChunk(representationHolder, dataSource, trackType, trackFormat,
                trackSelectionReason, trackSelectionData, firstSegmentNum, maxSegmentCount, seekTimeUs, nowPeriodTimeUs);
        ChunkExtractor chunkExtractor = chunkExtractorRecorder.chunkExtractors.get(representationHolder.representation.format);
        // Without a recorded extractor there is nothing to parse the loaded bytes with, so the
        // superclass's chunk is used unchanged.
        if (!(chunk instanceof ContainerMediaChunk) || chunkExtractor == null) {
            return chunk;
        }
        ContainerMediaChunk containerChunk = (ContainerMediaChunk) chunk;
        // The chunk count is the span of segment indices: chunkIndex 10 with a next index of 13
        // gives 3. The new chunk loads through the dataSource passed to this method and gets the
        // negated presentationTimeOffsetUs. The superseded chunk is dropped without being loaded.
        DecryptContainerMediaChunk decryptChunk = new DecryptContainerMediaChunk(
                dataSource,
                containerChunk.dataSpec,
                containerChunk.trackFormat,
                containerChunk.trackSelectionReason,
                containerChunk.trackSelectionData,
                containerChunk.startTimeUs,
                containerChunk.endTimeUs,
                containerChunk.clippedStartTimeUs,
                containerChunk.clippedEndTimeUs,
                containerChunk.chunkIndex,
                (int) (containerChunk.getNextChunkIndex() - containerChunk.chunkIndex),
                -representationHolder.representation.presentationTimeOffsetUs,
                chunkExtractor);
        // The AES values reach the chunk before it is returned for loading; a source that was
        // never given them passes null, null and 0.
        decryptChunk.setAESDecrypt(contentDashAesKey, contentDashAesIv, contentEncryptContentLen);
        return decryptChunk;
    }
}

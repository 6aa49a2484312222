package com.zentevia.asiaplayplayerkit.dash;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.source.chunk.BaseMediaChunk;
import com.google.android.exoplayer2.source.chunk.BaseMediaChunkOutput;
import com.google.android.exoplayer2.source.chunk.ChunkExtractor;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;

/**
 * Container chunk that puts a prefix-decrypting source in front of matching segments and otherwise
 * loads like a plain container chunk.
 */
public class DecryptContainerMediaChunk extends BaseMediaChunk {
    /**
     * This dummy {@link PositionHolder} will not be updated by
     * the {@link Extractor} used to load this chunk.
     */
    public static final PositionHolder DUMMY_POSITION_HOLDER = new PositionHolder();

    public final ChunkExtractor extractorWrapper;
    public final int chunkCount;
    public final long sampleOffsetUs;
    /**
     * Volatile, so a cancelLoad call on another thread is seen by the extraction loop in load.
     */
    public volatile boolean loadCanceled;
    /**
     * Byte offset already consumed within dataSpec. It lets a canceled or failed load resume from
     * that point.
     */
    public long nextLoadPosition;
    public boolean loadCompleted;

    public byte[] contentDashAesKey;
    public byte[] contentDashAesIv;
    public int contentEncryptContentLen;

    /**
     * Creates a new media chunk that extracts data using the {@link Extractor} of
     * {@code extractorWrapper}.
     *
     * @param dataSource The source from which the data should be loaded.
     * @param dataSpec Defines the data to be loaded.
     * @param trackFormat See {@link #trackFormat}.
     * @param trackSelectionReason See {@link #trackSelectionReason}.
     * @param trackSelectionData See {@link #trackSelectionData}.
     * @param startTimeUs The start time of the media contained by the chunk, in microseconds.
     * @param endTimeUs The end time of the media contained by the chunk, in microseconds.
     * @param chunkIndex The index of the chunk.
     * @param chunkCount The number of chunks in the underlying media that are spanned by this
     *     {@link DecryptContainerMediaChunk}. Normally equal to one, but may be larger if multiple chunks as defined
     *     by the underlying media are being merged into a single load.
     * @param sampleOffsetUs An offset to add to the sample timestamps parsed by the extractor.
     * @param extractorWrapper A wrapped extractor to parse the container data.
     */
    public DecryptContainerMediaChunk(
            DataSource dataSource,
            DataSpec dataSpec,
            Format trackFormat,
            int trackSelectionReason,
            Object trackSelectionData,
            long startTimeUs,
            long endTimeUs,
            long clippedStartTimeUs,
            long clippedEndTimeUs,
            long chunkIndex,
            int chunkCount,
            long sampleOffsetUs,
            ChunkExtractor extractorWrapper) {
        super(
                dataSource,
                dataSpec,
                trackFormat,
                trackSelectionReason,
                trackSelectionData,
                startTimeUs,
                endTimeUs,
                clippedStartTimeUs,
                clippedEndTimeUs,
                chunkIndex);
        this.chunkCount = chunkCount;
        this.sampleOffsetUs = sampleOffsetUs;
        this.extractorWrapper = extractorWrapper;
    }

    @Override
    public long getNextChunkIndex() {
        // A chunk at index 10 that spans 3 chunks gives 13 as the next index.
        return chunkIndex + chunkCount;
    }

    @Override
    public final void cancelLoad() {
        loadCanceled = true;
    }

    @Override
    public boolean isLoadCompleted() {
        return loadCompleted;
    }

    @SuppressWarnings("NonAtomicVolatileUpdate")
    @Override
    public final void load() throws IOException {
        // The extractor is set up only on the first attempt; resumed loads keep its state. Clip
        // bounds become extractor time by subtracting sampleOffsetUs: a start of 5000000 with an
        // offset of 1000000 gives 4000000. Unset bounds stay unset.
        if (nextLoadPosition == 0) {
            BaseMediaChunkOutput output = getOutput();
            output.setSampleOffsetUs(sampleOffsetUs);
            extractorWrapper.init(
                    getTrackOutputProvider(output),
                    clippedStartTimeUs == C.TIME_UNSET ? C.TIME_UNSET : (clippedStartTimeUs - sampleOffsetUs),
                    clippedEndTimeUs == C.TIME_UNSET ? C.TIME_UNSET : (clippedEndTimeUs - sampleOffsetUs));
        }
        try {
            // Resumes from the bytes already consumed.
            DataSpec loadDataSpec = dataSpec.subrange(nextLoadPosition);

            DataSource currentDataSource = dataSource;
            // Only video segments carry the encrypted prefix.
            if (contentDashAesKey != null && contentDashAesIv != null && contentEncryptContentLen > 0) {
                // Decrypts only when the last path segment contains "m4f" and the path does not
                // contain "audio".
                if (loadDataSpec.uri.getLastPathSegment().contains("m4f") &&
                        !loadDataSpec.uri.getPath().contains("audio")) {
                    // A new decrypting wrapper is built on every load attempt, around the original
                    // source.
                    currentDataSource = new Aes128CryptPrefixDashDataSource(dataSource,
                            contentDashAesKey, contentDashAesIv, contentEncryptContentLen);
                    // The prefix decrypts from the start of the segment, so a resumed load reopens
                    // the whole segment and skips the bytes already consumed.
                    loadDataSpec = dataSpec;
                }
            }
            // Starting the input at loadDataSpec.position keeps extractor offsets absolute within
            // the resource.
            DefaultExtractorInput input = new DefaultExtractorInput(currentDataSource,
                    loadDataSpec.position, currentDataSource.open(loadDataSpec));
            long resumePosition = dataSpec.position + nextLoadPosition;
            while (input.getPosition() < resumePosition) {
                input.skipFully((int) Math.min(Integer.MAX_VALUE, resumePosition - input.getPosition()));
            }
            try {
                // Stops at end of input, on an extractor error, or once cancelLoad has run. The
                // chunk extractor fails on a seek request, which it cannot honor.
                while (!loadCanceled && extractorWrapper.read(input)) {
                }
            } finally {
                // Runs even on cancel or exception, so the next load resumes at the right byte.
                nextLoadPosition = input.getPosition() - dataSpec.position;
            }
        } finally {
            // Closes the original source, which the decrypting wrapper also reads through.
            Util.closeQuietly(dataSource);
        }
        loadCompleted = true;
    }

    /**
     * Must be called before load to take effect. A null key or IV, or a len of zero or less,
     * leaves loading undecrypted.
     */
    public void setAESDecrypt(byte[] contentDashAesKey, byte[] contentDashAesIv, int len) {
        this.contentDashAesKey = contentDashAesKey;
        this.contentDashAesIv = contentDashAesIv;
        this.contentEncryptContentLen = len;
    }

    /**
     * Hook for subclasses; by default the chunk output itself provides the track outputs.
     */
    public ChunkExtractor.TrackOutputProvider getTrackOutputProvider(BaseMediaChunkOutput output) {
        return output;
    }
}

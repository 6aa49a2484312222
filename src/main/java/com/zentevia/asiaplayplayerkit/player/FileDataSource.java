/*
 * Serves a local file to ExoPlayer as a DataSource, with the file's first decryptLength bytes
 * swapped for an in-memory head array. open chains a stream over that array with a file stream
 * positioned past decryptLength, skips to the requested position and works out how many bytes
 * remain. read then hands out bytes and counts bytesRemaining down, and close releases the stream.
 * Listener callbacks follow open, each positive read and close, in that order.
 */
package com.zentevia.asiaplayplayerkit.player;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.SequenceInputStream;

public final class FileDataSource extends BaseDataSource {

    public static class FileDataSourceException extends IOException {
        public FileDataSourceException(IOException cause) {
            super(cause);
        }
    }

    public Uri uri;
    public SequenceInputStream inputStream;
    /**
     * Bytes still allowed for the open spec: -1 means unbounded and 0 means end of input.
     */
    public long bytesRemaining;
    /**
     * Set only after a successful open, so close reports transferEnded once and never for a failed
     * open.
     */
    public boolean opened;
    /**
     * Head bytes served before the file data; their length need not equal decryptLength.
     */
    public byte[] original;
    public int decryptLength;

    public FileDataSource(byte[] original, int decryptLength, boolean isNetwork) {
        super(isNetwork);
        this.original = original;
        this.decryptLength = decryptLength;
    }

    public FileDataSource() {
        super(false);
        // no replaced head: the stream is the plain file
        this.original = new byte[0];
    }

    /**
     * Adds the listener only when it is non-null; otherwise behaves like the no-argument form.
     */
    @Deprecated
    public FileDataSource(TransferListener listener) {
        this();
        if (listener != null) {
            addTransferListener(listener);
        }
    }

    /**
     * Reads and discards up to n bytes in chunks of at most 2048 and returns how many were
     * consumed; for example, n = 5000 reads 2048, 2048 and 904. End of stream stops it early with
     * a smaller count, and n <= 0 returns 0.
     */
    private long skip(long n) throws IOException {
        if (n <= 0) {
            return 0;
        }
        int skipBufferSize = (int) Math.min(2048, n);
        byte[] skipBuffer = new byte[skipBufferSize];

        long remaining = n;
        while (remaining > 0) {
            int size = (int) Math.min(skipBufferSize, remaining);
            int count = inputStream.read(skipBuffer, 0, size);
            if (count < 0) {
                break;
            }
            remaining -= count;
        }
        return n - remaining;
    }

    @Override
    public long open(DataSpec dataSpec) throws FileDataSourceException {
        try {
            uri = dataSpec.uri;

            // the decrypted head bytes replace the first decryptLength bytes of the file
            ByteArrayInputStream originalInputStream = new ByteArrayInputStream(original);
            // Opens the URI's path component as a local file; a missing file throws
            // FileNotFoundException, which is wrapped below.
            FileInputStream fileInputStream = new FileInputStream(dataSpec.uri.getPath());
            fileInputStream.skip(decryptLength);
            inputStream = new SequenceInputStream(originalInputStream, fileInputStream);

            // Position counts from the start of the combined stream, head included; running out
            // before reaching it is reported as EOFException.
            if (skip(dataSpec.position) < dataSpec.position) {
                throw new EOFException();
            }

            // A given length is used as is; with -1 the rest is computed below. For example, a
            // 16-byte head, decryptLength 16, a 1000-byte file and position 100 give 16 + 984 -
            // 100 = 900.
            if (dataSpec.length != -1L) {
                bytesRemaining = dataSpec.length;
            } else {
                // The combined length is the head plus the file after decryptLength, less the
                // position already skipped.
                bytesRemaining = original.length
                        + Math.max(0L, fileInputStream.getChannel().size() - decryptLength)
                        - dataSpec.position;

                if (bytesRemaining == 0) {
                    // The length isn't known. This may indicate that the file didn't exist or that its length
                    // couldn't be determined. Try to open the file anyway.
                    bytesRemaining = -1L;
                }
            }
        } catch (IOException e) {
            throw new FileDataSourceException(e);
        }

        // Reached only after all setup succeeded; any failure above leaves opened false and starts
        // no transfer.
        opened = true;
        transferStarted(dataSpec);

        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws FileDataSourceException {
        // A zero-length request returns 0 before the stream is touched, and -1 signals end of
        // input once the budget is used up.
        if (readLength == 0) {
            return 0;
        } else if (bytesRemaining == 0) {
            return -1;
        }

        int bytesRead;
        try {
            // With a known budget the read is capped to it, so the cast to int is bounded by
            // readLength.
            int bytesToRead =
                    bytesRemaining == -1L ? readLength : (int) Math.min(bytesRemaining, readLength);
            // One read can return fewer bytes than asked, for example at the boundary between the
            // head array and the file.
            bytesRead = inputStream.read(buffer, offset, bytesToRead);
        } catch (IOException e) {
            throw new FileDataSourceException(e);
        }

        // Only positive counts are charged to the budget; a -1 from the stream is passed back
        // unchanged.
        if (bytesRead > 0) {
            if (bytesRemaining != -1L) {
                bytesRemaining -= bytesRead;
            }
            bytesTransferred(bytesRead);
        }

        return bytesRead;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws FileDataSourceException {
        uri = null;
        // Closing the SequenceInputStream also closes the file stream; the finally block clears
        // the reference and ends the transfer even if closing throws.
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            throw new FileDataSourceException(e);
        } finally {
            inputStream = null;
            if (opened) {
                opened = false;
                transferEnded();
            }
        }
    }
}

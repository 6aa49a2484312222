/*
 * Wraps an upstream DataSource so that the first bytes of each opened resource are AES-CBC
 * decrypted and the rest passes through unchanged. open reads the encrypted prefix and decrypts it
 * in one doFinal call. It then reopens upstream, skips past the prefix, and chains the plaintext
 * and the tail into one stream that read serves from. open must run before read, and close drops
 * that stream.
 */
package com.zentevia.asiaplayplayerkit.dash;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceInputStream;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Assertions;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.SequenceInputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Aes128CryptPrefixDashDataSource implements DataSource {

    public final DataSource upstream;
    public final byte[] encryptionKey;
    public final byte[] encryptionIv;

    /**
     * Number of leading bytes that are encrypted; CBC decryption with doFinal needs it to be a
     * multiple of the 16-byte AES block.
     */
    public int decryptContentLen;

    public SequenceInputStream cipherInputStream;

    /**
     * @param upstream The upstream {@link DataSource}.
     */
    public Aes128CryptPrefixDashDataSource(DataSource upstream, byte[] encryptionKey, byte[] encryptionIv, int len) {
        this.upstream = upstream;
        this.encryptionKey = encryptionKey;
        this.encryptionIv = encryptionIv;
        this.decryptContentLen = len;
    }

    @Override
    public final void addTransferListener(TransferListener transferListener) {
        upstream.addTransferListener(transferListener);
    }

    @Override
    public final long open(DataSpec dataSpec) throws IOException {
        // Without a key, an IV or a positive prefix length, the request goes straight to upstream
        // and no prefix stream is built.
        if (encryptionKey == null || encryptionIv == null || decryptContentLen <= 0) {
            return upstream.open(dataSpec);
        }
        Cipher cipher;
        try {
            cipher = getCipherInstance();
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            // Should never happen.
            throw new RuntimeException(e);
        }
        SecretKeySpec secretKeySpec = new SecretKeySpec(encryptionKey, "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(encryptionIv);
        try {
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
        } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
            // Should never happen.
            throw new RuntimeException(e);
        }

        // DataSourceInputStream opens upstream on its first read. Closing the buffered wrapper
        // after reading the prefix also closes upstream, which lets the second stream below open
        // it again from the start.
        DataSourceInputStream prefixStream = new DataSourceInputStream(upstream, dataSpec);

        // Only the leading decryptContentLen bytes are encrypted.
        byte[] prefix = new byte[decryptContentLen];
        try {
            BufferedInputStream bufinputstream = new BufferedInputStream(prefixStream);
            // readFully throws EOFException when the resource is shorter than the prefix, so short
            // segments fail here.
            new java.io.DataInputStream(bufinputstream).readFully(prefix, 0, decryptContentLen);
            bufinputstream.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        byte[] decryptData = null;
        try {
            // PKCS5 padding is stripped, so the plaintext is 1 to 16 bytes shorter than the
            // prefix; for a 1024-byte prefix it holds 1008 to 1023 bytes.
            decryptData = cipher.doFinal(prefix);
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ByteArrayInputStream B = new ByteArrayInputStream(decryptData);

        // The rest of the content is read as is after the encrypted prefix.
        DataSourceInputStream orignalStream = new DataSourceInputStream(upstream, dataSpec);
        // Skipping by the encrypted length, not the decrypted length, places the tail right after
        // the ciphertext as laid out in the resource.
        orignalStream.skip(decryptContentLen);
        cipherInputStream = new SequenceInputStream(B, orignalStream);

        // The total length is reported as unknown because padding removal makes the output shorter
        // than the resource, by an amount known only after decryption.
        return C.LENGTH_UNSET;
    }

    @Override
    public final Uri getUri() {
        return upstream.getUri();
    }

    @Override
    public final Map<String, List<String>> getResponseHeaders() {
        return upstream.getResponseHeaders();
    }

    @Override
    public void close() throws IOException {
        if (cipherInputStream != null) {
            cipherInputStream = null;
            upstream.close();
        }
    }

    @Override
    public final int read(byte[] buffer, int offset, int readLength) throws IOException {
        Assertions.checkNotNull(cipherInputStream);
        int readBytes = cipherInputStream.read(buffer, offset, readLength);
        if (readBytes < 0) {
            return C.RESULT_END_OF_INPUT;
        }

        return readBytes;
    }

    public Cipher getCipherInstance() throws NoSuchPaddingException, NoSuchAlgorithmException {
        return Cipher.getInstance("AES/CBC/PKCS5PADDING");
    }
}

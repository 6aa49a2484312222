/*
 * Checks two player-kit data sources against known bytes: an AES-prefixed segment source reading
 * over HTTP from a local server, and a file source reading a temporary file. Each test gets its
 * own server, created in setUp and stopped in tearDown, and serve registers the paths a test needs
 * on it. Both tests drain their source through readAll, which opens, reads in a loop and closes,
 * and compare the result with the clear bytes.
 */
package com.zentevia.asiaplayplayerkit;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;
import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.sun.net.httpserver.HttpServer;
import com.zentevia.asiaplayplayerkit.dash.Aes128CryptPrefixDashDataSource;
import com.zentevia.asiaplayplayerkit.player.FileDataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The player kit's AES-prefixed segment source (the player itself: PlaybackTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerKitTest {

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port so runs never clash; base then reads the real
        // port back for the test URLs.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server without waiting for open exchanges to finish.
        server.stop(0);
    }

    /** Serves body at path, written in pieces of at most piece bytes with a pause between them. */
    private void serve(String path, byte[] body, int piece) {
        server.createContext(path, exchange -> {
            // A response length of 0 makes HttpServer send a chunked body, so the client reads
            // until the stream ends rather than to a declared length.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int at = 0; at < body.length; at += piece) {
                    out.write(body, at, Math.min(piece, body.length - at));
                    out.flush();
                    // Pauses 50 ms between pieces but not after the last: a 3008-byte body in
                    // 512-byte pieces is written at 0, 512 … 2560, and since 2560 + 512 ≥ 3008 the
                    // last write has no pause.
                    Thread.sleep(at + piece < body.length ? 50 : 0);
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the server thread can still see the interrupt.
                Thread.currentThread().interrupt();
            }
        });
    }

    @Test
    public void encryptedPrefixOfASegmentReadsBackAsTheClearBytes() throws Exception {
        byte[] clear = new byte[3000];
        for (int i = 0; i < clear.length; i++) {
            // The byte cast wraps i * 7 modulo 256, giving a varied pattern in which shifted or
            // dropped bytes show up.
            clear[i] = (byte) (i * 7);
        }
        byte[] key = "0123456789abcdef".getBytes();
        byte[] iv = "fedcba9876543210".getBytes();
        // The first 1000 clear bytes become 1008 encrypted bytes (PKCS5), the rest stays clear.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        ByteArrayOutputStream segment = new ByteArrayOutputStream();
        // 1000 clear bytes are 62 full blocks plus 8, so PKCS5 pads to 63 blocks; the served
        // segment is 1008 + 2000 = 3008 bytes.
        segment.write(cipher.doFinal(clear, 0, 1000));
        segment.write(clear, 1000, clear.length - 1000);
        // Delivered in pieces, as a CDN's response arrives.
        serve("/video/seg-1.m4f", segment.toByteArray(), 512);

        // The last argument is the encrypted prefix's length in the served segment, 1008, not the
        // 1000 clear bytes it holds.
        Aes128CryptPrefixDashDataSource source = new Aes128CryptPrefixDashDataSource(
                new DefaultHttpDataSource.Factory().createDataSource(), key, iv, 1008);
        // The whole 3000 bytes are compared, so both the decrypted head and the clear tail after
        // it must come back in order.
        assertArrayEquals(clear, readAll(source, new DataSpec(Uri.parse(base + "/video/seg-1.m4f"))));
    }

    @Test
    public void fileSourceWithoutAReplacedHeadReadsThePlainFile() throws Exception {
        byte[] clear = "a plain downloaded segment".getBytes();
        File file = File.createTempFile("segment", ".m4f");
        file.deleteOnExit();
        Files.write(file.toPath(), clear);

        // Created with no replaced head, so the expected result is the file's bytes as written.
        FileDataSource source = new FileDataSource();
        assertArrayEquals(clear, readAll(source, new DataSpec(Uri.fromFile(file))));
    }

    /** Everything the source gives for the spec, read as a player reads it, in pieces. */
    private static byte[] readAll(DataSource source, DataSpec spec) throws IOException {
        source.open(spec);
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // A read may return fewer bytes than the 4096-byte buffer, since the server sends 512 at a
        // time, so only n bytes are kept each turn.
        for (int n; (n = source.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT; ) {
            read.write(buffer, 0, n);
        }
        source.close();
        return read.toByteArray();
    }
}

package com.zentevia.asiaplayplayerkit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.sun.net.httpserver.HttpServer;
import com.zentevia.asiaplayplayerkit.dash.Aes128CryptPrefixDashDataSource;
import com.zentevia.asiaplayplayerkit.listener.CPPlayerStateBasePlayerListener;
import com.zentevia.asiaplayplayerkit.model.EnvironmentInfo;
import com.zentevia.asiaplayplayerkit.player.CPPlayer2;
import com.zentevia.asiaplayplayerkit.player.PlayerProperties;
import com.zentevia.asiaplayplayerkit.player.PlayerType;
import com.zentevia.asiaplayplayerkit.type.PlayWatchVideoType;
import com.zentevia.asiaplayplayerkit.view.CPPlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The player kit: a trailer played from a loopback server, and the AES-prefixed segment source. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerKitTest {

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Serves body at path, written in pieces of at most piece bytes with a pause between them. */
    private void serve(String path, byte[] body, int piece) {
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int at = 0; at < body.length; at += piece) {
                    out.write(body, at, Math.min(piece, body.length - at));
                    out.flush();
                    Thread.sleep(at + piece < body.length ? 50 : 0);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
    }

    @Test
    public void trailerFromTheServerBecomesReadyAndStartsWithItsAudioTrack() throws Exception {
        serve("/trailer.wav", wav(8000, 4000), 1 << 20);
        Context context = RuntimeEnvironment.getApplication();
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        CPPlayer2 player = CPPlayer2.initialize(PlayerType.EXOPLAYER);
        player.addListener(new CPPlayerStateBasePlayerListener() {
            @Override public void onProgress(int position) { }
            @Override public void onReadyToPlay() { events.add("ready"); }
            @Override public void onStartToPlay() { events.add("start"); }
            @Override public void onCompleted() { }
            @Override public void onCPPlayError(String status, String message) { events.add("error " + status); }
            @Override public void onPlayerError(String status, String title, Throwable e) { events.add("error " + e); }
        });
        // The properties ZenteViaPlayerKitWrap.prepareTrailer hands over.
        Map<String, Object> video = new HashMap<>();
        video.put("video_type", PlayWatchVideoType.TRAILER.key());
        video.put("videoUrl", base + "/trailer.wav");
        video.put("min_buffer_sec", 15);
        video.put("max_buffer_sec", 50);
        PlayerProperties properties = new PlayerProperties();
        properties.setVideoProperties(video);
        properties.setDeviceProperties(new HashMap<>());
        properties.setPlayerContext(context);
        properties.setEnvironmentInfo(new EnvironmentInfo());
        properties.setPlayerView(new CPPlayerView(context));

        player.preparePlayerInfo(properties);
        for (int i = 0; i < 1000 && events.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }

        assertEquals(Arrays.asList("ready", "start"), events);
        assertEquals(Arrays.asList("audio/raw"), player.getAudioList());
        player.release();
    }

    @Test
    public void encryptedPrefixOfASegmentReadsBackAsTheClearBytes() throws Exception {
        byte[] clear = new byte[3000];
        for (int i = 0; i < clear.length; i++) {
            clear[i] = (byte) (i * 7);
        }
        byte[] key = "0123456789abcdef".getBytes();
        byte[] iv = "fedcba9876543210".getBytes();
        // The first 1000 clear bytes become 1008 encrypted bytes (PKCS5), the rest stays clear.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        ByteArrayOutputStream segment = new ByteArrayOutputStream();
        segment.write(cipher.doFinal(clear, 0, 1000));
        segment.write(clear, 1000, clear.length - 1000);
        // Delivered in pieces, as a CDN's response arrives.
        serve("/video/seg-1.m4f", segment.toByteArray(), 512);

        Aes128CryptPrefixDashDataSource source = new Aes128CryptPrefixDashDataSource(
                new DefaultHttpDataSource.Factory().createDataSource(), key, iv, 1008);
        source.open(new DataSpec(Uri.parse(base + "/video/seg-1.m4f")));
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = source.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT; ) {
            read.write(buffer, 0, n);
        }
        source.close();

        assertArrayEquals(clear, read.toByteArray());
    }

    /** A mono 16-bit PCM WAV file of the given samples. */
    private static byte[] wav(int sampleRate, int samples) {
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(sampleRate).putInt(sampleRate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(i / 4.0) * 8000));
        }
        return b.array();
    }
}

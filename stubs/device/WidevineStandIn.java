package device;

import android.media.MediaCodecInfo;
import android.media.MediaDrm;
import android.media.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the TV set's media hardware: an H.264 decoder (Robolectric's codec shadow, which passes the
 * input through) and the Widevine CDM behind android.media.MediaDrm. The CDM opens sessions and makes a key
 * request for the content's init data; the player sends it to the licence server, which decides. Register the
 * shadow with {@code @Config(shadows = WidevineStandIn.class)} and call {@link #install()} before playing.
 */
@Implements(MediaDrm.class)
public class WidevineStandIn {
    private static final String DECODER = "stand-in.avc.decoder";
    private static final AtomicInteger sessions = new AtomicInteger();

    /** Puts the H.264 decoder on the set. */
    public static void install() {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
        MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
        level.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
        level.level = MediaCodecInfo.CodecProfileLevel.AVCLevel4;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(DECODER)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{level})
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build())
                .build());
        ShadowMediaCodec.addDecoder(DECODER, new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> out.put(in)));
    }

    /**
     * Any scheme, mime type and level counts as supported, whereas the platform says true only for
     * schemes the device's CDM handles.
     */
    @Implementation
    protected static boolean isCryptoSchemeSupportedNative(byte[] uuid, String mimeType, int securityLevel) {
        return true;
    }

    /**
     * This never throws for provisioning or busy resources, and the static counter keeps counting
     * across instances.
     */
    @Implementation
    protected byte[] openSessionNative(int securityLevel) {
        return ("session-" + sessions.incrementAndGet()).getBytes(StandardCharsets.US_ASCII);
    }

    @Implementation
    protected void closeSessionNative(byte[] sessionId) {
    }

    /** The licence challenge is the init data itself; the default URL is empty, so the app's licence URL is used. */
    @Implementation
    protected MediaDrm.KeyRequest getKeyRequestNative(byte[] scope, byte[] init, String mimeType, int keyType,
                                                       HashMap<String, String> optionalParameters) {
        MediaDrm.KeyRequest request = ReflectionHelpers.callConstructor(MediaDrm.KeyRequest.class);
        ReflectionHelpers.setField(request, "mData", init != null ? init : new byte[0]);
        ReflectionHelpers.setField(request, "mDefaultUrl", "");
        ReflectionHelpers.setField(request, "mRequestType", MediaDrm.KeyRequest.REQUEST_TYPE_INITIAL);
        return request;
    }

    /**
     * The level is L3 whatever level was asked for, and every other name, known or not, gives one
     * fixed text.
     */
    @Implementation
    protected String getPropertyString(String name) {
        return "securityLevel".equals(name) ? "L3" : "stand-in";
    }
}

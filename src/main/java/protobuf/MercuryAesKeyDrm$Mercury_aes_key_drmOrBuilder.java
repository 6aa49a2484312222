/*
 * Read accessors shared by the message and its builder: a content id string and an optional nested
 * key message.
 */
package protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface MercuryAesKeyDrm$Mercury_aes_key_drmOrBuilder extends MessageLiteOrBuilder {
    MercuryAesKeyDrm$Mercury_aes_key getAesKey();

    String getContentId();

    ByteString getContentIdBytes();

    /**
     * Tells an unset key apart, since getAesKey returns the default instance when none is set.
     */
    boolean hasAesKey();
}

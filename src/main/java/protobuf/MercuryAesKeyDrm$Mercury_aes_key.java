package protobuf;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * The aes_key message of Mercury_aes_key_drm. It declares no fields of its own: whatever it carries
 * is kept as unknown fields, so parsing and writing it back loses nothing.
 */
public final class MercuryAesKeyDrm$Mercury_aes_key extends GeneratedMessageLite<MercuryAesKeyDrm$Mercury_aes_key, MercuryAesKeyDrm$Mercury_aes_key.Builder> implements MessageLiteOrBuilder {
    public static final MercuryAesKeyDrm$Mercury_aes_key DEFAULT_INSTANCE;
    public static volatile Parser<MercuryAesKeyDrm$Mercury_aes_key> PARSER;

    public static final class Builder extends GeneratedMessageLite.Builder<MercuryAesKeyDrm$Mercury_aes_key, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(MercuryAesKeyDrm$Mercury_aes_key.DEFAULT_INSTANCE);
        }
    }

    static {
        MercuryAesKeyDrm$Mercury_aes_key mercuryAesKeyDrm$Mercury_aes_key = new MercuryAesKeyDrm$Mercury_aes_key();
        DEFAULT_INSTANCE = mercuryAesKeyDrm$Mercury_aes_key;
        GeneratedMessageLite.registerDefaultInstance(MercuryAesKeyDrm$Mercury_aes_key.class, mercuryAesKeyDrm$Mercury_aes_key);
    }

    public static MercuryAesKeyDrm$Mercury_aes_key getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(MercuryAesKeyDrm$Mercury_aes_key mercuryAesKeyDrm$Mercury_aes_key) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(mercuryAesKeyDrm$Mercury_aes_key);
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new MercuryAesKeyDrm$Mercury_aes_key();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<MercuryAesKeyDrm$Mercury_aes_key> parser = PARSER;
                if (parser == null) {
                    synchronized (MercuryAesKeyDrm$Mercury_aes_key.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}

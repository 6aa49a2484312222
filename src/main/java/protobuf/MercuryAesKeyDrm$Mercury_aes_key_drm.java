package protobuf;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class MercuryAesKeyDrm$Mercury_aes_key_drm extends GeneratedMessageLite<MercuryAesKeyDrm$Mercury_aes_key_drm, MercuryAesKeyDrm$Mercury_aes_key_drm.Builder> implements MercuryAesKeyDrm$Mercury_aes_key_drmOrBuilder {
    public static final int AES_KEY_FIELD_NUMBER = 2;
    public static final int CONTENT_ID_FIELD_NUMBER = 1;
    public static final MercuryAesKeyDrm$Mercury_aes_key_drm DEFAULT_INSTANCE;
    public static volatile Parser<MercuryAesKeyDrm$Mercury_aes_key_drm> PARSER;
    public MercuryAesKeyDrm$Mercury_aes_key aesKey_;
    public String contentId_ = "";

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<MercuryAesKeyDrm$Mercury_aes_key_drm, Builder> implements MercuryAesKeyDrm$Mercury_aes_key_drmOrBuilder {
        private Builder() {
            super(MercuryAesKeyDrm$Mercury_aes_key_drm.DEFAULT_INSTANCE);
        }

        public String getContentId() {
            return ((MercuryAesKeyDrm$Mercury_aes_key_drm) this.instance).getContentId();
        }

        public ByteString getContentIdBytes() {
            return ((MercuryAesKeyDrm$Mercury_aes_key_drm) this.instance).getContentIdBytes();
        }

        public Builder setContentId(String str) {
            copyOnWrite();
            ((MercuryAesKeyDrm$Mercury_aes_key_drm) this.instance).setContentId(str);
            return this;
        }

        public Builder setContentIdBytes(ByteString byteString) {
            copyOnWrite();
            ((MercuryAesKeyDrm$Mercury_aes_key_drm) this.instance).setContentIdBytes(byteString);
            return this;
        }

        public Builder clearContentId() {
            copyOnWrite();
            ((MercuryAesKeyDrm$Mercury_aes_key_drm) this.instance).clearContentId();
            return this;
        }

        public boolean hasAesKey() {
            return ((MercuryAesKeyDrm$Mercury_aes_key_drm) this.instance).hasAesKey();
        }

        public MercuryAesKeyDrm$Mercury_aes_key getAesKey() {
            return ((MercuryAesKeyDrm$Mercury_aes_key_drm) this.instance).getAesKey();
        }

        public Builder setAesKey(MercuryAesKeyDrm$Mercury_aes_key mercuryAesKeyDrm$Mercury_aes_key) {
            copyOnWrite();
            ((MercuryAesKeyDrm$Mercury_aes_key_drm) this.instance).setAesKey(mercuryAesKeyDrm$Mercury_aes_key);
            return this;
        }

        public Builder setAesKey(MercuryAesKeyDrm$Mercury_aes_key.Builder builder) {
            copyOnWrite();
            ((MercuryAesKeyDrm$Mercury_aes_key_drm) this.instance).setAesKey(builder);
            return this;
        }

        public Builder mergeAesKey(MercuryAesKeyDrm$Mercury_aes_key mercuryAesKeyDrm$Mercury_aes_key) {
            copyOnWrite();
            ((MercuryAesKeyDrm$Mercury_aes_key_drm) this.instance).mergeAesKey(mercuryAesKeyDrm$Mercury_aes_key);
            return this;
        }

        public Builder clearAesKey() {
            copyOnWrite();
            ((MercuryAesKeyDrm$Mercury_aes_key_drm) this.instance).clearAesKey();
            return this;
        }
    }

    static {
        MercuryAesKeyDrm$Mercury_aes_key_drm mercuryAesKeyDrm$Mercury_aes_key_drm = new MercuryAesKeyDrm$Mercury_aes_key_drm();
        DEFAULT_INSTANCE = mercuryAesKeyDrm$Mercury_aes_key_drm;
        GeneratedMessageLite.registerDefaultInstance(MercuryAesKeyDrm$Mercury_aes_key_drm.class, mercuryAesKeyDrm$Mercury_aes_key_drm);
    }

    public String getContentId() {
        return this.contentId_;
    }

    public ByteString getContentIdBytes() {
        return ByteString.copyFromUtf8(this.contentId_);
    }

    private void setContentId(String str) {
        if (str != null) {
            this.contentId_ = str;
            return;
        }
        throw new NullPointerException();
    }

    private void setContentIdBytes(ByteString byteString) {
        if (byteString != null) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.contentId_ = byteString.toStringUtf8();
            return;
        }
        throw new NullPointerException();
    }

    private void clearContentId() {
        this.contentId_ = getDefaultInstance().getContentId();
    }

    public boolean hasAesKey() {
        return this.aesKey_ != null;
    }

    public MercuryAesKeyDrm$Mercury_aes_key getAesKey() {
        return this.aesKey_ == null ? MercuryAesKeyDrm$Mercury_aes_key.getDefaultInstance() : this.aesKey_;
    }

    private void setAesKey(MercuryAesKeyDrm$Mercury_aes_key mercuryAesKeyDrm$Mercury_aes_key) {
        if (mercuryAesKeyDrm$Mercury_aes_key != null) {
            this.aesKey_ = mercuryAesKeyDrm$Mercury_aes_key;
            return;
        }
        throw new NullPointerException();
    }

    private void setAesKey(MercuryAesKeyDrm$Mercury_aes_key.Builder builder) {
        this.aesKey_ = builder.build();
    }

    private void mergeAesKey(MercuryAesKeyDrm$Mercury_aes_key mercuryAesKeyDrm$Mercury_aes_key) {
        if (mercuryAesKeyDrm$Mercury_aes_key == null) {
            throw new NullPointerException();
        } else if (this.aesKey_ == null || this.aesKey_ == MercuryAesKeyDrm$Mercury_aes_key.getDefaultInstance()) {
            this.aesKey_ = mercuryAesKeyDrm$Mercury_aes_key;
        } else {
            this.aesKey_ = MercuryAesKeyDrm$Mercury_aes_key.newBuilder(this.aesKey_).mergeFrom(mercuryAesKeyDrm$Mercury_aes_key).buildPartial();
        }
    }

    private void clearAesKey() {
        this.aesKey_ = null;
    }

    public static MercuryAesKeyDrm$Mercury_aes_key_drm getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<MercuryAesKeyDrm$Mercury_aes_key_drm> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static MercuryAesKeyDrm$Mercury_aes_key_drm parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (MercuryAesKeyDrm$Mercury_aes_key_drm) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static MercuryAesKeyDrm$Mercury_aes_key_drm parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (MercuryAesKeyDrm$Mercury_aes_key_drm) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static MercuryAesKeyDrm$Mercury_aes_key_drm parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (MercuryAesKeyDrm$Mercury_aes_key_drm) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static MercuryAesKeyDrm$Mercury_aes_key_drm parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (MercuryAesKeyDrm$Mercury_aes_key_drm) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static MercuryAesKeyDrm$Mercury_aes_key_drm parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return (MercuryAesKeyDrm$Mercury_aes_key_drm) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static MercuryAesKeyDrm$Mercury_aes_key_drm parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (MercuryAesKeyDrm$Mercury_aes_key_drm) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static MercuryAesKeyDrm$Mercury_aes_key_drm parseFrom(InputStream inputStream) throws IOException {
        return (MercuryAesKeyDrm$Mercury_aes_key_drm) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static MercuryAesKeyDrm$Mercury_aes_key_drm parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (MercuryAesKeyDrm$Mercury_aes_key_drm) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static MercuryAesKeyDrm$Mercury_aes_key_drm parseDelimitedFrom(InputStream inputStream) throws IOException {
        return (MercuryAesKeyDrm$Mercury_aes_key_drm) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static MercuryAesKeyDrm$Mercury_aes_key_drm parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (MercuryAesKeyDrm$Mercury_aes_key_drm) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static MercuryAesKeyDrm$Mercury_aes_key_drm parseFrom(CodedInputStream codedInputStream) throws IOException {
        return (MercuryAesKeyDrm$Mercury_aes_key_drm) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static MercuryAesKeyDrm$Mercury_aes_key_drm parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (MercuryAesKeyDrm$Mercury_aes_key_drm) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(MercuryAesKeyDrm$Mercury_aes_key_drm mercuryAesKeyDrm$Mercury_aes_key_drm) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(mercuryAesKeyDrm$Mercury_aes_key_drm);
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new MercuryAesKeyDrm$Mercury_aes_key_drm();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001Ȉ\u0002\t", new Object[]{"contentId_", "aesKey_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<MercuryAesKeyDrm$Mercury_aes_key_drm> parser = PARSER;
                if (parser == null) {
                    synchronized (MercuryAesKeyDrm$Mercury_aes_key_drm.class) {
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

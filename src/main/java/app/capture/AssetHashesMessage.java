package app.capture;

import com.solraren.protobuf.GeneratedMessageLite;

public final class AssetHashesMessage extends GeneratedMessageLite<AssetHashesMessage, AssetHashesMessage.Builder> implements DefaultInstanceProvider {
    public static final int ASSET_HASHES_FIELD_NUMBER = 1;
    private static final AssetHashesMessage DEFAULT_INSTANCE;
    private static volatile MessageParser<AssetHashesMessage> PARSER;
    private com.solraren.protobuf.y_2.d_2<AssetHash> assetHashes_ = GeneratedMessageLite.emptyProtobufList();

    static {
        AssetHashesMessage ahm = new AssetHashesMessage();
        DEFAULT_INSTANCE = ahm;
        registerDefaultInstance(AssetHashesMessage.class, ahm);
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.e_2 method, Object arg0, Object arg1) {
        int ordinal = method.ordinal();
        if (ordinal == 0) {
            return (byte) 1;
        }
        if (ordinal == 1) {
            return null;
        }
        if (ordinal == 2) {
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b", new Object[]{"assetHashes_", AssetHash.class});
        }
        if (ordinal == 3) {
            return new AssetHashesMessage();
        }
        if (ordinal == 4) {
            return new Builder();
        }
        if (ordinal == 5) {
            return DEFAULT_INSTANCE;
        }
        if (ordinal != 6) {
            throw new UnsupportedOperationException();
        }
        MessageParser<AssetHashesMessage> parser = PARSER;
        MessageParser<AssetHashesMessage> parser2 = parser;
        if (parser == null) {
            synchronized (AssetHashesMessage.class) {
                MessageParser<AssetHashesMessage> parser3 = PARSER;
                parser2 = parser3;
                if (parser3 == null) {
                    GeneratedMessageLite.b_2<AssetHashesMessage> defaultParser = new GeneratedMessageLite.b_2<>(DEFAULT_INSTANCE);
                    PARSER = defaultParser;
                    parser2 = defaultParser;
                }
            }
        }
        return parser2;
    }

    static AssetHashesMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final class Builder extends GeneratedMessageLite.a_2<AssetHashesMessage, Builder> implements DefaultInstanceProvider {
        public Builder() {
            super(AssetHashesMessage.getDefaultInstance());
        }
    }
}

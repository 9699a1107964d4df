package app.capture;

import com.solraren.protobuf.GeneratedMessageLite;

public final class UnixTimestampMessage extends GeneratedMessageLite<UnixTimestampMessage, UnixTimestampMessage.Builder> implements DefaultInstanceProvider {
    public static final class Builder extends GeneratedMessageLite.Builder<UnixTimestampMessage, UnixTimestampMessage.Builder> implements DefaultInstanceProvider {
        public Builder() {
            super(UnixTimestampMessage.getDefaultInstance());
        }
    }

    public static final int UNIX_TIMESTAMP_MS_FIELD_NUMBER = 1;
    private static final UnixTimestampMessage DEFAULT_INSTANCE;
    private static volatile Parser<UnixTimestampMessage> PARSER;
    private long unixTimestampMs_;

    static {
        UnixTimestampMessage unixTimestampMessage = new UnixTimestampMessage();
        DEFAULT_INSTANCE = unixTimestampMessage;
        GeneratedMessageLite.registerDefaultInstance(UnixTimestampMessage.class, unixTimestampMessage);
    }

    static UnixTimestampMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object newMessageInfo = GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0003",
                new Object[]{"unixTimestampMs_"}
                );
                return newMessageInfo;
            case 3:
                return new UnixTimestampMessage();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Lazily create the parser with double-checked locking
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (UnixTimestampMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }
}

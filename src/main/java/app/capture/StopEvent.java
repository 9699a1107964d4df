package app.capture;

import com.solraren.protobuf.GeneratedMessageLite;

public final class StopEvent extends com.solraren.protobuf.GeneratedMessageLite<StopEvent, StopEvent.Builder> implements app.capture.DefaultInstanceProvider {
    public static final int UNIX_TIMESTAMP_MS_FIELD_NUMBER = 1;
    // Field names are looked up reflectively through the message info
    private long unixTimestampMs_;
    public static final int STOP_REASON_FIELD_NUMBER = 2;
    private int stopReason_;
    private static final StopEvent DEFAULT_INSTANCE;
    private static volatile Parser<StopEvent> PARSER;

    public static final class Builder extends com.solraren.protobuf.GeneratedMessageLite.Builder<StopEvent, StopEvent.Builder> implements app.capture.DefaultInstanceProvider {

        public Builder() {
            super(StopEvent.defaultInstance());
        }
    }

    static StopEvent defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(com.solraren.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] fields = {"unixTimestampMs_", "stopReason_"};
                return com.solraren.protobuf.GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0002\0\0\u0001\u0002\u0002\0\0\0\u0001\u0003\u0002\f", fields);
            case 3:
                return new StopEvent();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<StopEvent> parser = StopEvent.PARSER;
                if (parser == null) {
                    synchronized(StopEvent.class) {
                        parser = PARSER;
                        if(parser == null) {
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

    public StopEvent() {
    }

    static {
        StopEvent gen = new StopEvent();
        DEFAULT_INSTANCE = gen;
        GeneratedMessageLite.registerDefaultInstance(StopEvent.class, gen);
    }
}

package app.capture;

import com.solraren.protobuf.GeneratedMessageLite;

import java.util.Collections;
import java.util.List;

public final class UrlBatch extends GeneratedMessageLite<UrlBatch, UrlBatch.Builder> implements app.capture.DefaultInstanceProvider {
    public static final int URLS_FIELD_NUMBER = 1;
    // Field name is looked up reflectively through the message info ("urls_")
    private com.solraren.protobuf.Internal.ProtobufList<String> urls_;
    private static final UrlBatch DEFAULT_INSTANCE;
    private static volatile Parser<UrlBatch> PARSER;

    public static final class Builder extends GeneratedMessageLite.Builder<UrlBatch, Builder> implements DefaultInstanceProvider {
        public final List<String> getUrlsList() {
            return Collections.unmodifiableList(getUrls(this.instance));
        }
        public final void addUrls(String url) {
            copyOnWrite();
            UrlBatch proto = this.instance;
            proto.getClass();
            url.getClass();
            com.solraren.protobuf.Internal.ProtobufList<String> __list__ = getUrls(proto);
            // The shared empty list is immutable, so copy it before the first add
            if(!__list__.isModifiable()) {
                setUrls(proto, mutableCopy(__list__));
            }
            getUrls(proto).add(url);
        }
        public Builder() {
            super(UrlBatch.defaultInstance());
        }
    }

    static com.solraren.protobuf.Internal.ProtobufList<String> getUrls(UrlBatch proto) {
        return proto.urls_;
    }

    static void setUrls(UrlBatch proto, com.solraren.protobuf.Internal.ProtobufList<String> urls) {
        proto.urls_ = urls;
    }

    static UrlBatch defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] fields = {"urls_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\0\u0001\0\0\u0001\u0001\u0001\0\u0001\0\u0001\u021a", fields);
            case 3:
                return new UrlBatch();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<UrlBatch> parser = UrlBatch.PARSER;
                if (parser == null) {
                    synchronized(UrlBatch.class) {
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

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public UrlBatch() {
        this.urls_ = GeneratedMessageLite.emptyProtobufList();
    }

    static {
        UrlBatch gen = new UrlBatch();
        DEFAULT_INSTANCE = gen;
        GeneratedMessageLite.registerDefaultInstance(UrlBatch.class, gen);
    }
}

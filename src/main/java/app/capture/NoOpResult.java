/*
 * An Encodable that reports itself disabled, with size zero; toProto returns null, so a caller
 * that encodes it gets no message.
 */
package app.capture;

public final class NoOpResult implements Encodable {
    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public int getSize() {
        return 0;
    }

    @Override
    public com.solraren.protobuf.b_2 toProto() {
        return null;
    }
}

/*
 * Resolves protobuf-lite message metadata through one shared instance. A class is supported when
 * it is a GeneratedMessageLite subtype, and its info is built from that class's default instance.
 */
package app.capture;

import com.solraren.protobuf.GeneratedMessageLite;

public final class MessageInfoFactory implements MessageInfoProvider {
    public static final MessageInfoFactory INSTANCE = new MessageInfoFactory();

    @Override
    public final boolean isSupported(Class<?> messageType) {
        return GeneratedMessageLite.class.isAssignableFrom(messageType);
    }

    @Override
    public final Encodable messageInfoFor(Class<?> messageType) {
        // Unsupported classes throw IllegalArgumentException, and any failure while building the
        // info is rethrown as a RuntimeException that names the class.
        if (GeneratedMessageLite.class.isAssignableFrom(messageType)) {
            try {
                return (Encodable) GeneratedMessageLite.getDefaultInstance(messageType.asSubclass(GeneratedMessageLite.class)).buildMessageInfo();
            } catch (Exception e) {
                throw new RuntimeException("Unable to get message info for " + messageType.getName(), e);
            }
        }
        throw new IllegalArgumentException("Unsupported message type: " + messageType.getName());
    }
}

/*
 * Message factory that casts its argument to GeneratedMessageLite and returns that message's new
 * mutable instance.
 */
package app.capture;

import com.solraren.protobuf.GeneratedMessageLite;

public final class MutableMessageFactory implements MessageFactory {
    @Override
    public final GeneratedMessageLite createMessage(com.solraren.protobuf.b_2 factory) {
        return ((GeneratedMessageLite) factory).newMutableInstance();
    }
}

/*
 * Interface whose single method builds a GeneratedMessageLite from the given message argument.
 */
package app.capture;

import com.solraren.protobuf.GeneratedMessageLite;

public interface MessageFactory {
    GeneratedMessageLite createMessage(com.solraren.protobuf.b_2 message);
}

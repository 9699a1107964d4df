/*
 * Contract for items that report whether they are enabled, convert themselves to a protobuf
 * message and report a size.
 */
package app.capture;

public interface Encodable {
    boolean isEnabled();

    com.solraren.protobuf.b_2 toProto();

    int getSize();
}

/*
 * Immutable record of a named event at a timestamp, which converts itself to a protobuf message
 * and compares by value. toProto wraps the name and timestamp in a single ConsentVendor entry and
 * adds it to a fresh EventMessage. equals and hashCode both use exactly those two fields, so equal
 * records produce equal hashes.
 */
package app.capture;

import kotlin.jvm.internal.Intrinsics;

import com.solraren.protobuf.GeneratedMessageLite;

public final class EventRecord extends AbstractTimedBase {
    public final String eventName;
    public final long timestamp;

    @Override
    public final EventMessage toProto() {
        EventMessage.Builder builder = EventMessage.newBuilder();
        Intrinsics.checkNotNullExpressionValue(builder, "newBuilder()");
        Intrinsics.checkNotNullParameter(builder, "builder");
        ConsentVendor.Builder vendorBuilder = ConsentVendor.newBuilder();
        Intrinsics.checkNotNullExpressionValue(vendorBuilder, "newBuilder()");
        Intrinsics.checkNotNullParameter(vendorBuilder, "builder");
        String name = this.eventName;
        Intrinsics.checkNotNullParameter(name, "value");
        vendorBuilder.setName(name);
        vendorBuilder.setTimestamp(this.timestamp);
        // a() builds the message from the builder, so both setters must run before this call for
        // the name and timestamp to be included.
        GeneratedMessageLite vendorMessage = vendorBuilder.a();
        Intrinsics.checkNotNullExpressionValue(vendorMessage, "_builder.build()");
        ConsentVendor vendor = (ConsentVendor) vendorMessage;
        Intrinsics.checkNotNullParameter(vendor, "value");
        builder.addVendor(vendor);
        GeneratedMessageLite message = builder.a();
        Intrinsics.checkNotNullExpressionValue(message, "_builder.build()");
        return (EventMessage) message;
    }

    public EventRecord(String event, long timestamp) {
        super(0);
        Intrinsics.checkNotNullParameter(event, "event");
        this.timestamp = timestamp;
        this.eventName = event;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof EventRecord)) {
            return false;
        }
        EventRecord eventRecord = (EventRecord) obj;
        // Records are equal only when both timestamp and name match; instanceof also yields false
        // for a null argument.
        if (this.timestamp != eventRecord.timestamp || !Intrinsics.areEqual(this.eventName, eventRecord.eventName)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines as 31 * (31 + name hash) + timestamp hash, using the same two fields that
        // equals compares.
        return Long.hashCode(this.timestamp) + ((this.eventName.hashCode() + 31) * 31);
    }
}

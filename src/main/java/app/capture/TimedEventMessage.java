/*
 * Event that carries a base time and a timestamp and converts itself to an EventMessage protobuf.
 * toProto builds a TimedEventProto from both values and sets it as the timed-event field of a new
 * EventMessage. toString prints that message.
 */
package app.capture;

import com.solraren.protobuf.GeneratedMessageLite;

import kotlin.jvm.internal.Intrinsics;

public final class TimedEventMessage extends BaseEvent {
    public final long timestamp;

    public TimedEventMessage(long base, long timestamp) {
        this.timestamp = timestamp;
        // setBaseTime comes from BaseEvent, and toProto later reads the value back through the
        // baseTime field.
        setBaseTime(base);
    }

    @Override
    public final String toString() {
        // Each call builds a new message from scratch.
        String str = toProto().toString();
        Intrinsics.checkNotNullExpressionValue(str, "toProto().toString()");
        return str;
    }

    @Override
    public final EventMessage toProto() {
        EventMessage.Builder builder = EventMessage.newBuilder();
        Intrinsics.checkNotNullExpressionValue(builder, "newBuilder()");
        Intrinsics.checkNotNullParameter(builder, "builder");
        TimedEventProto.Builder timedBuilder = TimedEventProto.newBuilder();
        Intrinsics.checkNotNullExpressionValue(timedBuilder, "newBuilder()");
        Intrinsics.checkNotNullParameter(timedBuilder, "builder");
        timedBuilder.setBaseTime(baseTime);
        timedBuilder.setTimestamp(timestamp);
        // The inner message has to be built before the outer builder can take it as its timed
        // event.
        GeneratedMessageLite lite = timedBuilder.build();
        Intrinsics.checkNotNullExpressionValue(lite, "_builder.build()");
        TimedEventProto argument = (TimedEventProto) lite;
        Intrinsics.checkNotNullParameter(argument, "value");
        builder.setTimedEvent(argument);
        lite = builder.build();
        Intrinsics.checkNotNullExpressionValue(lite, "_builder.build()");
        return (EventMessage) lite;
    }
}

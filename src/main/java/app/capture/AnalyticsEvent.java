/*
 * Base for analytics events built through a generic builder. A concrete EventBuilder subclass
 * fills its public fields, build() creates the event, and the event constructor copies each
 * builder value into final fields and adds a fresh random identifier. The builder stamps
 * wall-clock time and uptime when it is created, and what dispatch() does is left to each
 * subclass.
 */
package app.capture;

import android.os.SystemClock;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;


import org.json.JSONObject;

public abstract class AnalyticsEvent {
    /**
     * One logger shared by every event instance; LoggerHolder only hands back this same object.
     */
    public static final Logger logger = new Logger();
    public final int type;
    public final String label;
    public final int sequence;
    public final int index;
    public final String source;
    public final int count;
    public final JSONObject payload;
    public final int priority;
    public final long timestamp;
    public final long uptime;

    public final String eventId;

    public AnalyticsEvent(EventBuilder<?> builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        // A new random UUID per constructor call, so two events built from the same builder still
        // get distinct eventId values.
        String id = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(id, "randomUUID().toString()");
        this.eventId = id;
        this.type = builder.getType();
        this.label = builder.getLabel();
        this.sequence = builder.getSequence();
        this.index = builder.getIndex();
        this.source = builder.getSource();
        this.count = builder.getCount();
        // The reference is stored as is, so the event and its builder share one JSONObject; later
        // puts through the builder show up in the event.
        this.payload = builder.getPayload();
        this.priority = builder.getPriority();
        this.timestamp = builder.getTimestamp();
        this.uptime = builder.getUptime();
    }

    public static final class LoggerHolder {
        public static Logger getLogger() {
            return AnalyticsEvent.logger;
        }
    }

    public abstract void dispatch();

    public abstract static class EventBuilder<T extends AnalyticsEvent> {
        public final int type;
        public String label;
        public int sequence;
        public int index;
        public String source;
        public int count;
        public JSONObject payload;
        public int priority;
        public long timestamp;
        public final long uptime;

        /**
         * Defaults: empty label and source, empty payload, zero for the int fields. The timestamp
         * can be reassigned before build(), but uptime stays fixed at builder creation.
         */
        public EventBuilder(int type) {
            this.type = type;
            label = "";
            source = "";
            payload = new JSONObject();
            timestamp = System.currentTimeMillis();
            uptime = SystemClock.uptimeMillis();
        }

        public abstract T build();

        public final String getSource() {
            return source;
        }

        public final int getIndex() {
            return index;
        }

        public final int getType() {
            return type;
        }

        public final int getCount() {
            return count;
        }

        public final JSONObject getPayload() {
            return payload;
        }

        public final int getSequence() {
            return sequence;
        }

        public final int getPriority() {
            return priority;
        }

        public final long getTimestamp() {
            return timestamp;
        }

        public final long getUptime() {
            return uptime;
        }

        public final String getLabel() {
            return label;
        }
    }
}

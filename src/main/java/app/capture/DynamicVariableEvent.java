/*
 * Carries one key/value pair as an analytics event. The builder collects the pair, and build wraps
 * it. The constructor copies both strings out of the builder, so later edits to the builder do not
 * change an event already built.
 */
package app.capture;

public final class DynamicVariableEvent extends AnalyticsEvent {
    public final String key;

    public final String value;

    public static final class DynamicVariableEventBuilder extends EventBuilder {
        public String key;

        public String value;

        public DynamicVariableEventBuilder() {
            super(18);
            // Empty defaults keep both strings non-null when the caller never sets them.
            key = "";
            value = "";
        }

        @Override
        public final AnalyticsEvent build() {
            AnalyticsEvent dynamicEvent = new DynamicVariableEvent(this);
            return dynamicEvent;
        }

        public final String getValue() {
            return value;
        }

        public final String getKey() {
            return key;
        }
    }

    public DynamicVariableEvent(DynamicVariableEventBuilder builder) {
        super(builder);
        key = builder.getKey();
        value = builder.getValue();
    }

    @Override
    public final void dispatch() {
        logger.log("Dynamic variable - Key: %s - Value: %s", new Object[]{key, value});
    }
}

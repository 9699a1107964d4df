/*
 * An analytics event carrying one string key and one long value, built through its nested builder
 * and logged as a formatted line when dispatched. The event constructor copies the builder's key
 * and value, so later changes to the builder do not reach an event already built.
 */
package app.capture;

import org.jetbrains.annotations.NotNull;

public final class DynamicVariableEvent2 extends AnalyticsEvent {
    public final long value;

    @NotNull
    public final String key;

    @Override
    public final void dispatch() {
        AnalyticsEvent.logger.log("Dynamic variable - Key: %s - Value: %d", this.key, this.value);
    }

    public DynamicVariableEvent2(@NotNull DynamicVariableBuilder dynamicVariable) {
        super(dynamicVariable);
        this.value = dynamicVariable.getValue();
        this.key = dynamicVariable.getKey();
    }

    public static final class DynamicVariableBuilder extends AnalyticsEvent.EventBuilder {
        public long value;
        @NotNull
        public String key = "";

        public DynamicVariableBuilder() {
            // The fixed number is passed to the base builder unchanged. A builder that is never
            // filled in yields an empty key and a value of 0.
            super(19);
        }

        @NotNull
        public final String getKey() {
            return key;
        }

        public final long getValue() {
            return value;
        }

        @NotNull
        @Override
        public final AnalyticsEvent build() {
            return new DynamicVariableEvent2(this);
        }
    }
}

/*
 * Maps an event type number to a fresh builder for that event, one new builder per call.
 */
package app.capture;

/** New builders of the session's events by their type number. */
public final class EventBuilders {
    /**
     * Only types 1, 4, 17, 18 and 24 are known; getBuilder(2), for one, throws
     * IllegalArgumentException.
     */
    public AnalyticsEvent.EventBuilder getBuilder(int type) {
        switch (type) {
            case 1:
                return new AppShownEvent.AppShownEventBuilder();
            case 4:
                return new ScreenViewEvent.Builder();
            case 17:
                return new CrashEvent.CrashEventBuilder();
            case 18:
                return new DynamicVariableEvent.DynamicVariableEventBuilder();
            case 24:
                return new LastEventAction.LastEventBuilder();
            default:
                throw new IllegalArgumentException("No event of type " + type);
        }
    }
}

/*
 * Groups what ScreenTracker2 gives its screen tracker from the session: the preferences, the event
 * sink and the last screen view builder.
 */
package app.capture;

/** What the screen tracker shares with the session: the last screen view, the preferences and the event sink. */
public final class SessionState {
    public final PreferencesStore preferences;
    public final ValueConsumer<AnalyticsEvent.EventBuilder<?>> eventSink;
    /**
     * Null until assigned.
     */
    public ScreenViewEvent.Builder lastScreenView;

    public SessionState(PreferencesStore preferences, ValueConsumer<AnalyticsEvent.EventBuilder<?>> eventSink) {
        this.preferences = preferences;
        this.eventSink = eventSink;
    }
}

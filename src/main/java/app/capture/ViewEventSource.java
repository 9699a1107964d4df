/*
 * SessionTracker supplies the clock and the screen counter, and ConfigurableMarker the current
 * screen name. Callers get a builder to fill in and build, not a finished event.
 */
package app.capture;

/**
 * Builds the session's events by type: a screen view (4) is named after the screen marker and
 * takes the session's next screen number; 24 ends the screen view before.
 */
public final class ViewEventSource {
    public final SessionTracker sessionTracker;
    public final ConfigurableMarker marker;

    public ViewEventSource(SessionTracker sessionTracker, ConfigurableMarker marker) {
        this.sessionTracker = sessionTracker;
        this.marker = marker;
    }

    public AnalyticsEvent.EventBuilder create(int type) {
        switch (type) {
            case 4:
                ScreenViewEvent.Builder screenView = new ScreenViewEvent.Builder();
                screenView.timestamp = sessionTracker.clock.now();
                screenView.screenName = marker.screenName;
                // nextScreenNumber is called once per screen view, so each create(4) uses up a
                // number, and sequence repeats it.
                screenView.screenNumber = sessionTracker.nextScreenNumber();
                screenView.sequence = screenView.screenNumber;
                return screenView;
            case 24:
                return new LastEventAction.LastEventBuilder();
            default:
                // Any other type is a caller error and throws.
                throw new IllegalArgumentException("No event of type " + type);
        }
    }
}

/*
 * Passes each event builder through unchanged. When the builder's type marks a new screen, it
 * advances the tracker's screen counter, stores it under "screen_count" and saves the tracker
 * state.
 */
package app.capture;

public final class ScreenCountMapper implements Transformer<AnalyticsEvent.EventBuilder, AnalyticsEvent.EventBuilder> {

    public final SessionTracker tracker;

    public ScreenCountMapper(SessionTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public AnalyticsEvent.EventBuilder apply(AnalyticsEvent.EventBuilder e) {
        // Events of type 4 count as a new screen.
        if (e.eventType == 4) {
            SessionTracker tracker = this.tracker;
            tracker.logger.log("incrementScreenNumber");
            SessionState state = tracker.state;
            // Pre-increment stores the new count; a counter at 2 becomes 3, and 3 is written.
            int screenNumber = ++tracker.screenNumber;
            state.prefs.putInt(screenNumber, "screen_count");
            // Saving after the put makes the persisted state include the updated count.
            tracker.stateSaver.save(tracker.state, tracker.saveContext);
        }
        return e;
    }
}

/*
 * Runs as a pending task that checks the first entry of a list source and, when it qualifies,
 * reloads the tracker's session number and page count from the session store and logs the new
 * session.
 */
package app.capture;

import java.util.List;

public final class SessionStarter implements PendingTask {
    public final ScreenTracker3 tracker;
    public final TypedSource listSource;

    public SessionStarter(ScreenTracker3 tracker, ViewTracker source) {
        this.tracker = tracker;
        this.listSource = source;
    }

    @Override
    public final void run() {
        CustomPurposeFilter source = this.listSource;
        // An empty list, a null first entry or a null value leaves the tracker untouched.
        List list = (List) source.get();
        Labeled.Value value;
        // A new session starts only when the first entry carries code 1
        int i = !list.isEmpty() && list.get(0) != null && (value = ((Labeled) list.get(0)).value) != null && value.code == 1 ? 1 : 0;
        if (i != 0) {
            ScreenTracker3 tracker = this.tracker;
            // Session number and page count are both read from the store, so they always change
            // together.
            tracker.sessionNumber = tracker.sessionStore.readSessionNumber();
            tracker.pageCount = tracker.sessionStore.readPageCount();
            tracker.logger.info("Starting session number: %d", tracker.sessionNumber);
        }
    }
}

/*
 * Receives the screen views the app reports by name and forwards them to ScreenViewTracker through
 * the shared EventQueueHolder. send records the screen as current every time but queues it only
 * while the session is capturing, and each queue change calls the holder's listener with the whole
 * queue. When an activity resumes with screens still queued, the listener is called again, so
 * those screens are not lost.
 */
package app.capture;

import android.app.Activity;

/**
 * Screen views the app sends by name, with its custom variables, while capture runs: each is
 * queued (EventQueueHolder) and reported by ScreenViewTracker in the resumed activity; with no
 * activity resumed it waits for the next one.
 */
public final class ScreenTracker2 implements ActivityLifecycleTracker.Listener {
    public final SessionTracker sessionTracker;
    public final ConfigValue screenState;
    public final AppStorage storage;
    public final EventQueueHolder queueHolder = EventQueueHolder.getInstance();
    public final ScreenViewTracker screenViewTracker;

    public ScreenTracker2(SessionTracker sessionTracker, ConfigValue screenState, AppStorage storage) {
        this.sessionTracker = sessionTracker;
        this.screenState = screenState;
        this.storage = storage;
        ConfigurableMarker marker = new ConfigurableMarker();
        PathGenerator pathGenerator = new PathGenerator(sessionTracker.application, ServiceLocator.getInstance(sessionTracker.application).getPreferenceVisibility());
        SessionState state = new SessionState(sessionTracker.preferences, sessionTracker.eventSink);
        this.screenViewTracker = new ScreenViewTracker(pathGenerator, new EventBuffer<>(), queueHolder,
                new ViewEventSource(sessionTracker, marker), new ScreenDetails(marker, state),
                sessionTracker.activityTracker, sessionTracker.preferences);
        // Clearing the shared holder's queue drops screens left by any earlier tracker, so
        // building a second tracker discards the screens still pending.
        queueHolder.queue.clear();
        sessionTracker.activityTracker.addListener(this);
    }

    @SuppressWarnings("unchecked")
    public void send(String screenName, CustomVar[] customVars) {
        CustomScreenData screen = new CustomScreenData(screenName, customVars);
        // Recorded even when capture is off, so the current screen stays known when capture
        // starts.
        screenState.setCurrentScreen(screen, screenState.clock.now());
        if (!sessionTracker.capturing) {
            return;
        }
        queueHolder.queue.add(screen);
        queueHolder.listener.onQueueChanged(queueHolder.queue);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!queueHolder.queue.isEmpty()) {
            queueHolder.listener.onQueueChanged(queueHolder.queue);
        }
    }
}

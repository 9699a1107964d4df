package app.capture;

import android.app.Activity;

import java.util.concurrent.ConcurrentLinkedQueue;


/**
 * Sends queued custom screen views for the currently running activity.
 */
public final class ScreenViewTracker implements EventQueueHolder.QueueListener {

    /** The activity provider. */
    public final ServiceHandle activityProvider;

    /** The pending events. */
    public final EventBuffer<AnalyticsEvent.EventBuilder<?>>
            pendingEvents;

    /**
     * Does the actual sending. It is built here with a logger tagged "ScreenView".
     */
    public final ActivityConfig eventSender;

    public final PreferencesStore logger;

    public ScreenViewEvent.Builder lifecycleListener = null;

    /**
     * Instantiates a new screen view data tracker.
     *
     * @param pathGenerator the path generator
     * @param pendingEvents the pending events
     * @param queueHolder the queue holder
     * @param eventSource the event source
     * @param screenDetailsRetriever the screen details retriever
     * @param activityLifecycle the activity lifecycle
     * @param logger the logger
     */
    public ScreenViewTracker(
            final PathGenerator pathGenerator,
            final EventBuffer<AnalyticsEvent.EventBuilder<?>> pendingEvents,
            final EventQueueHolder queueHolder,
            final ViewEventSource eventSource,
            final ScreenDetails screenDetailsRetriever,
            final ServiceHandle activityLifecycle,
            final PreferencesStore logger) {

        this.logger = logger;
        this.pendingEvents = pendingEvents;
        this.activityProvider = activityLifecycle;

        queueHolder.setListener(this);
        final Logger log = new Logger("ScreenView");
        this.eventSender = new ActivityConfig(this,
                pathGenerator,
                log,
                screenDetailsRetriever,
                eventSource);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onQueueChanged(final ConcurrentLinkedQueue removedElements) {

        // With no current activity, the queue is left untouched, so screen views wait for a later
        // change that finds one.
        if (ScreenViewTracker.this.activityProvider.getActivity() != null) {
            final Activity currentActivity = ScreenViewTracker.this.activityProvider.getActivity();
            // The activity is read twice and may have become null in between, hence this second
            // check.
            if (currentActivity != null) {
                CustomScreenData pending;
                /* Take all available screen views directly in the running activity */
                while ((pending = (CustomScreenData) removedElements.poll()) != null) {
                    eventSender.sendScreenView(currentActivity,
                            pending.screenName,
                            pending.customVars,
                            1L);
                }
            }
        }
    }

}

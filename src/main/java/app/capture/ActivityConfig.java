/*
 * Sends screen views the app names itself by passing them to ScreenChangeTracker's batch event
 * handling. The constructor splits ScreenDetails: its marker goes to the base class, and its
 * session state is kept here beside the owner and the event source.
 */
package app.capture;

import android.app.Activity;

/** The screen tracker of ScreenViewTracker: sends the screen views the app names in an activity. */
public final class ActivityConfig extends ScreenChangeTracker {
    public final ScreenViewTracker owner;
    public final ViewEventSource eventFactory;
    public final SessionState state;

    public ActivityConfig(ScreenViewTracker owner, PathGenerator pathGenerator, Logger logger, ScreenDetails screenDetails, ViewEventSource eventSource) {
        super(pathGenerator, logger, screenDetails.marker);
        this.owner = owner;
        this.eventFactory = eventSource;
        this.state = screenDetails.state;
    }

    public void sendScreenView(Activity activity, String screenName, CustomVar[] customVars, long timestamp) {
        onBatchEvent(activity, screenName, customVars, timestamp);
    }
}

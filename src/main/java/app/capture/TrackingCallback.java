package app.capture;

/**
 * Callbacks for screen changes, and element changes with a change flag.
 */
public interface TrackingCallback {
    void onScreenChanged(final String screenName);
    void onElementChanged(final SessionSnapshot snapshot, final String elementName, final boolean hasChanged);
}

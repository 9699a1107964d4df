/*
 * Pairs the screen marker with the session state so both travel as one argument.
 */
package app.capture;

/** The screen marker and the session state a screen tracker reports into. */
public final class ScreenDetails {
    public final ConfigurableMarker marker;
    public final SessionState state;

    public ScreenDetails(ConfigurableMarker marker, SessionState state) {
        this.marker = marker;
        this.state = state;
    }
}

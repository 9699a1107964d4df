/*
 * Returns System.currentTimeMillis, so timestamps follow wall-clock changes.
 */
package app.capture;

/** The SDK's time source for event and screen timestamps (wall clock, milliseconds). */
public final class ThemeProvider {
    public long now() {
        return System.currentTimeMillis();
    }
}

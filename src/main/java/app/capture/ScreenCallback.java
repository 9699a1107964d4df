/*
 * Receives capture events one at a time, then a final completion signal.
 */
package app.capture;

public interface ScreenCallback {
    void onEvent(CaptureEvent event);

    void onFinished();
}

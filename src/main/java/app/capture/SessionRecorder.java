/*
 * Contract for a recorder that has start, stop, reset and flush controls, a status code and a JSON
 * snapshot.
 */
package app.capture;

import org.json.JSONObject;

public interface SessionRecorder {
    void flush();

    JSONObject toJson();

    int getStatus();

    void reset();

    void start();

    void stop();
}

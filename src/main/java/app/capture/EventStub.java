/*
 * Exposes logging and payload entry points whose arguments are never read.
 */
package app.capture;

import org.json.JSONObject;

// Both methods always throw.
public final class EventStub {

    public void logEvent(String group, String name, String ex) {
        throw new NullPointerException();
    }

    /**
     * Throws before the payload is touched, so a null value also ends in NullPointerException.
     */
    public void sendPayload(JSONObject value) {
        throw new NullPointerException();
    }
}

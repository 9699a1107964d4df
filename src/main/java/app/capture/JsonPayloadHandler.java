/*
 * Exposes a single method that receives a parsed JSONObject payload.
 */
package app.capture;

import org.json.JSONObject;

public final class JsonPayloadHandler {

    public final void handleJson(JSONObject json) {
        throw null;
    }
}

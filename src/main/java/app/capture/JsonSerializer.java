/*
 * Encodes a JSON object's compact string form as UTF-8 bytes for an HTTP body.
 */
package app.capture;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** Writes a JSON object as UTF-8 bytes. */
public final class JsonSerializer {
    public byte[] serialize(JSONObject json) {
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}

/*
 * Holds one crash report's fields and writes them as a JSON object with short keys.
 */
package app.capture;

import org.json.JSONException;
import org.json.JSONObject;

/** A crash report about the SDK itself: origin (1 SDK, 2 app), fatal, messages and stack trace. */
public final class ErrorLogEvent {
    public int origin;
    public boolean fatal;
    public String rawMessage;
    public String message;
    public String stackTrace;
    /**
     * Set when the object is built, not when the crash happened, so the report should be built
     * right after catching.
     */
    public final long timestamp = System.currentTimeMillis();

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // putOpt leaves out null strings, so a report without a stack trace has no st key.
            json.put("o", origin).put("f", fatal).put("ts", timestamp)
                    .putOpt("rm", rawMessage).putOpt("m", message).putOpt("st", stackTrace);
        } catch (JSONException e) {
            CrashHandler.LOG.error(e, "Cannot describe the crash.");
        }
        return json;
    }
}

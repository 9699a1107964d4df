package app.capture;

import cx.r_2;
import org.json.JSONObject;

/**
 * Start and end times are stored as given; their order is never checked.
 */
public final class TimedContent {
    public final JSONObject content;
    public final long startTime;
    public final long endTime;
    public TimedContent(JSONObject content, long startTime, long endTime) {
        r_2.i(content, "content");
        this.content = content;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}

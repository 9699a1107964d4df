/*
 * Holds a JSON object with start and end times. The content is checked to be non-null; the two
 * times are stored as given, with no order check.
 */
package app.capture;

import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;

public final class TimedContent {
    public final JSONObject content;
    public final long startTime;
    public final long endTime;
    public TimedContent(JSONObject content, long startTime, long endTime) {
        Intrinsics.checkNotNullParameter(content, "content");
        this.content = content;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}

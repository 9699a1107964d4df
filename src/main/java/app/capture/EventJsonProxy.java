/*
 * Serialises analytics events to JSON objects: toJson writes the fields common to every event, and
 * serialize finds the event's concrete type through a chain of instanceof checks, calls toJson and
 * adds that type's own keys. EventSender calls serialize for every event it sends and drops the
 * event when the result is null. A failing put is logged rather than thrown.
 */
package app.capture;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns an event into the JSON that goes into a batch. toJson writes the keys every event shares;
 * serialize adds each type's own keys, the same keys SessionEventProcessor.execute writes (that
 * processor's stream graph is not in the build, so the SolraRen entry point serialises here).
 */
public final class EventJsonProxy {
    public static final Logger logger = new Logger("EventJsonProxy");

    private EventJsonProxy() {
    }

    /**
     * Writes t, ts and id always; it writes l and src only when they are non-empty and pl only
     * when the payload has length, so an event with an empty label has no l key.
     */
    public static JSONObject toJson(AnalyticsEvent event) {
        JSONObject json = new JSONObject();
        try {
            json.put("t", event.type);
            json.put("ts", event.timestamp);
            json.put("id", event.eventId);
            if (!event.label.isEmpty()) {
                json.put("l", event.label);
            }
            if (!event.source.isEmpty()) {
                json.put("src", event.source);
            }
            if (event.payload.length() != 0) {
                json.put("pl", event.payload);
            }
        } catch (JSONException exception) {
            logger.error(exception, "Error in json proxy : %s", exception.getMessage());
        }
        return json;
    }

    /** The event's JSON, or null for a type that has no serialisation here. */
    public static JSONObject serialize(AnalyticsEvent event) {
        JSONObject json = null;
        // Branches are tried top to bottom and the first matching type wins, so a type that is a
        // subclass of another must sit above it.
        try {
            if (event instanceof ScreenViewEvent) {
                ScreenViewEvent e = (ScreenViewEvent) event;
                json = toJson(e);
                json.put("sl", e.screenNumber);
                // cv is left out when the custom variables are null or an empty array.
                if (e.customVars != null && e.customVars.length != 0) {
                    json.put("cv", CustomVar.Serializer.serialize(e.customVars));
                }
            } else if (event instanceof TapUnresponsiveEvent) {
                TapUnresponsiveEvent e = (TapUnresponsiveEvent) event;
                json = toJson(e);
                json.put("tvp", e.path);
                json.put("ur", e.unresponsive);
            } else if (event instanceof LongPressAction) {
                json = toJson(event);
                json.put("tvp", ((LongPressAction) event).path);
            } else if (event instanceof SwipeSlowEvent) {
                SwipeSlowEvent e = (SwipeSlowEvent) event;
                json = toJson(e);
                json.put("tvp", e.path);
                json.put("fd", e.direction);
                // For slow swipes the shared keys tvd and tvv carry steps and threshold, while for
                // swipes the same keys carry targetIndex and duration.
                json.put("tvd", e.steps);
                json.put("tvv", e.threshold);
            } else if (event instanceof SwipeAction) {
                SwipeAction e = (SwipeAction) event;
                json = toJson(e);
                json.put("tvp", e.path);
                json.put("fd", e.direction);
                json.put("tvd", e.targetIndex);
                json.put("tvv", e.duration);
            } else if (event instanceof DynamicVariableEvent) {
                DynamicVariableEvent e = (DynamicVariableEvent) event;
                json = toJson(e);
                json.put("k", e.key);
                json.put("v", e.value);
            } else if (event instanceof DynamicVariableEvent2) {
                DynamicVariableEvent2 e = (DynamicVariableEvent2) event;
                json = toJson(e);
                json.put("k", e.key);
                json.put("v", e.value);
            } else if (event instanceof CrashEvent) {
                CrashEvent e = (CrashEvent) event;
                json = toJson(e);
                json.put("m", e.message);
                json.put("co", e.code);
                json.put("cf", e.fatal);
            } else if (event instanceof AppStartAction || event instanceof AppShownEvent
                    || event instanceof AppHideEvent || event instanceof LastEventAction) {
                json = toJson(event);
            } else {
                // An unknown type yields null, so EventSender neither dispatches nor stores the
                // event.
                logger.warn("!!Wrong event type sent! returning null.");
            }
        } catch (JSONException exception) {
            logger.error(exception, "Error in json proxy : %s", exception.getMessage());
        }
        return json;
    }
}

// Stand-in for Piano Analytics' BuiltModel (a hit ready to leave): not served by the registry.
package io.piano.analytics;

import java.util.Map;

public class BuiltModel {
    private final String uri;
    private final String eventName;
    private final Map<String, Object> data;

    BuiltModel(String uri, String eventName, Map<String, Object> data) {
        this.uri = uri;
        this.eventName = eventName;
        this.data = data;
    }

    public String getUri() {
        return uri;
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, Object> getData() {
        return data;
    }

    @Override
    public String toString() {
        return uri + " " + eventName + " " + data;
    }
}

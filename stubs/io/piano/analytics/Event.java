// Stand-in for Piano Analytics' Event: not served by the registry.
package io.piano.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class Event {
    private final String name;
    private final Map<String, Object> data;

    public Event(String name, Map<String, ?> data) {
        this.name = name;
        this.data = new LinkedHashMap<>(data);
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getData() {
        return data;
    }
}

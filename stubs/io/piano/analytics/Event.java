// Stand-in for the Piano Analytics SDK's Event (io.piano:analytics): not served by the registry.
package io.piano.analytics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A named event with its properties. */
public final class Event {
    private final String name;
    private final Map<String, Object> properties;

    public Event(String name, Map<String, ?> properties) {
        this.name = name;
        this.properties = properties == null ? Collections.emptyMap() : new HashMap<>(properties);
    }

    public String getName() { return name; }
    public Map<String, Object> getProperties() { return properties; }
}

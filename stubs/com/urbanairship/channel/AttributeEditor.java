// Stand-in for Airship's AttributeEditor: not served by the registry.
package com.urbanairship.channel;

import com.urbanairship.UAirship;
import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeEditor {
    private final Map<String, String> target;
    private final Map<String, String> pending = new LinkedHashMap<>();

    AttributeEditor(Map<String, String> target) {
        this.target = target;
    }

    public AttributeEditor setAttribute(String key, String value) {
        // Unlike Airship's editor, keeps empty or over-1024-character keys and values.
        pending.put(key, value);
        return this;
    }

    public void apply() {
        target.putAll(pending);
        UAirship.record("attributes " + pending);
    }
}

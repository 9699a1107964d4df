// Stand-in for Airship's AirshipChannel: not served by the registry.
// The real channel id comes from registering with Airship's servers; here it is made locally.
package com.urbanairship.channel;

import com.urbanairship.UAirship;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AirshipChannel {
    private final String id = UUID.randomUUID().toString();
    private final Set<String> tags = new LinkedHashSet<>();
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public String getId() {
        return id;
    }

    public Set<String> getTags() {
        return tags;
    }

    public TagEditor editTags() {
        return new TagEditor(tags);
    }

    public AttributeEditor editAttributes() {
        return new AttributeEditor(attributes);
    }
}

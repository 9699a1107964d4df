// Stand-in for Airship's TagEditor: not served by the registry.
package com.urbanairship.channel;

import com.urbanairship.UAirship;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagEditor {
    private final Set<String> target;
    private final Set<String> toAdd = new LinkedHashSet<>();
    private boolean clear;

    TagEditor(Set<String> target) {
        this.target = target;
    }

    public TagEditor clear() {
        clear = true;
        return this;
    }

    public TagEditor addTag(String tag) {
        toAdd.add(tag);
        return this;
    }

    public void apply() {
        if (clear) target.clear();
        target.addAll(toAdd);
        UAirship.record("tags " + target);
    }
}

// Stand-in for the Piano Analytics SDK's PianoAnalytics (io.piano:analytics): not served by the registry.
package io.piano.analytics;

import android.content.Context;
import android.util.Log;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Collects the events sent through it (nothing leaves the device) and logs them. */
public final class PianoAnalytics {
    private static PianoAnalytics instance;
    private final List<Event> sentEvents = new ArrayList<>();

    private PianoAnalytics() {}

    public static synchronized PianoAnalytics getInstance(Context context) {
        if (instance == null) instance = new PianoAnalytics();
        return instance;
    }

    public synchronized void sendEvent(Event event, Configuration configuration) {
        if (configuration == null || configuration.getCollectDomain() == null) return;
        sentEvents.add(event);
        Log.d("PianoAnalytics", "site " + configuration.getSite() + " event " + event.getName());
    }

    public synchronized List<Event> getSentEvents() { return Collections.unmodifiableList(new ArrayList<>(sentEvents)); }
}

/*
 * Buffers app foreground and background state events as they occur. readEvents returns a snapshot
 * and clears the buffer, so each event is handed out once. The object's lock guards the list, and
 * flush and stop do nothing.
 */
package app.capture;

import kotlin.jvm.internal.Intrinsics;

import app.text.tree.TextSegment;

import java.util.ArrayList;
import java.util.List;

public final class SessionStateEventSource implements ScreenRecorder {

    public final ArrayList events = new ArrayList();
    public final Logger logger = new Logger("AppStateEventProvider");

    @Override
    public final void flush() {
    }

    @Override
    public final synchronized List<BaseEvent> readEvents(TextSegment viewLight, long timestamp) {
        List<BaseEvent> eventsCopy;

        Intrinsics.checkNotNullParameter(viewLight, "viewLight");
        eventsCopy = kotlin.collections.CollectionsKt.toList(this.events);
        this.events.clear();
        return eventsCopy;
    }

    @Override
    public final void stop() {
    }

    public final synchronized void addBackgroundEvent() {
        StateEvent event = new StateEvent(System.currentTimeMillis(), AppState.BACKGROUND);
        this.events.add(event);
        this.logger.log("Session Replay state event added: " + AppState.BACKGROUND);
    }

    public final synchronized void addForegroundEvent() {
        StateEvent event = new StateEvent(System.currentTimeMillis(), AppState.FOREGROUND);
        this.events.add(event);
        this.logger.log("Session Replay state event added: " + AppState.FOREGROUND);
    }
}

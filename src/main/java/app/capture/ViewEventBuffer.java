/*
 * Buffers SrEvent items in a public list; readEvents ignores its arguments and hands back
 * everything collected so far.
 */
package app.capture;

import java.util.ArrayList;
import java.util.List;

import app.text.tree.TextSegment;

// A ScreenRecorder implementation.
public final class ViewEventBuffer implements ScreenRecorder {
    public final ArrayList<SrEvent> items = new ArrayList<>();

    @Override
    public final synchronized List<SrEvent> readEvents(TextSegment viewLight, long currentPage) {
        // Copying before clearing keeps the returned list intact while the buffer starts over
        // empty.
        List<SrEvent> events = new ArrayList<>(items);
        items.clear();
        return events;
    }

    @Override
    public final void flush() {
        items.clear();
    }

    @Override
    public final void stop() {
        items.clear();
    }
}

/*
 * Buffers timed items in a list that readEvents drains, returning a snapshot copy and then
 * emptying the buffer; flush and stop do nothing.
 */
package app.capture;

import app.text.tree.TextSegment;
import collect.Lists;
import java.util.ArrayList;
import java.util.List;

public final class PendingScreenList implements ScreenRecorder {
    public final ArrayList<AbstractTimedBase> pending = new ArrayList<>();

    @Override
    public final synchronized List<TimedItem> readEvents(TextSegment viewLight, long timestampMs) {
        List<AbstractTimedBase> list;
        list = pending;
        final List events = Lists.copyOf(list);
        list.clear();
        return events;
    }

    @Override
    public final void flush() {
    }

    @Override
    public final void stop() {
    }
}

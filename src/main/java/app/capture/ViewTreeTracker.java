/*
 * Turns successive view tree snapshots into replay events, and the detector's lastTree is the only
 * state. The first readEvents after creation, stop or flush gives one full snapshot event. Later
 * calls give mutation events diffed against the previous tree. The new tree then becomes the
 * baseline. Replaced or dropped trees go back to TextSegment.POOL, so a tree passed to readEvents
 * belongs to the detector and the caller should not reuse it.
 */
package app.capture;

import app.text.tree.TextSegment;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ViewTreeTracker implements ScreenRecorder {
    public final MutationDetector detector;

    public ViewTreeTracker(MutationDetector mutationDetector) {
        Intrinsics.checkNotNullParameter(mutationDetector, "mutationDetector");
        this.detector = mutationDetector;
    }

    @Override
    public final List<SrEvent> readEvents(TextSegment textSegment, long j) {
        Intrinsics.checkNotNullParameter(textSegment, "viewLight");
        MutationDetector detector = this.detector;
        detector.getClass();
        Intrinsics.checkNotNullParameter(textSegment, "currentTreeLight");
        TextSegment previousTree = detector.lastTree;
        ArrayList<SrEvent> events = new ArrayList<>();
        if (previousTree == null) {
            // no earlier tree: emit the whole current tree
            events.add(new FullSnapshotEvent(j, -1L, -1, textSegment));
        } else {
            // Mutations are appended straight into events, so the returned list holds only what
            // appendMutations adds.
            MutationDetector.TreeDiff.appendMutations(previousTree, textSegment, j, events);
        }
        // The old tree goes back to the pool only after the diff, because appendMutations still
        // reads it.
        TextSegment replacedTree = detector.lastTree;
        detector.lastTree = textSegment;
        if (replacedTree != null) {
            TextSegment.POOL.recycle(replacedTree);
        }
        return events;
    }

    @Override
    public final void stop() {
        MutationDetector detector = this.detector;
        TextSegment lastTree = detector.lastTree;
        if (lastTree != null) {
            TextSegment.POOL.recycle(lastTree);
        }
        detector.lastTree = null;
    }

    @Override
    public final void flush() {
        MutationDetector detector = this.detector;
        TextSegment lastTree = detector.lastTree;
        if (lastTree != null) {
            TextSegment.POOL.recycle(lastTree);
        }
        detector.lastTree = null;
    }
}

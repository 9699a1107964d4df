/*
 * Detaches a visibility tracker from a RecyclerView. It passes the tracker to the view's k1
 * method, cancels any pending visibility-check task posted on the view, and clears the tracker's
 * target.
 */
package app.capture;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RecyclerViewCleaner extends Lambda implements Function1 {
    public final RecyclerVisibilityTracker tracker;

    public RecyclerViewCleaner(RecyclerVisibilityTracker recyclerVisibilityTracker) {
        super(1);
        this.tracker = recyclerVisibilityTracker;
    }

    @Override
    public final Object invoke(Object obj) {
        RecyclerView recyclerView = (RecyclerView) obj;
        Intrinsics.checkNotNullParameter(recyclerView, "$this$withRecyclerView");
        recyclerView.k1(this.tracker);
        // Removing the posted task keeps an earlier queued check from running after detachment.
        recyclerView.removeCallbacks(this.tracker.visibilityCheckTask);
        this.tracker.target = null;
        return Unit.INSTANCE;
    }
}

/*
 * A callback run on a RecyclerView that brings a position into view for its
 * RecyclerVisibilityTracker owner. applyScroll chooses one of two paths and posts it to the view,
 * so it runs later on the UI thread and not inside this call. scrollAndRefresh calls v1 with the
 * position. rebindAndRefresh stores the view as the owner's weak recyclerRef, so the owner can
 * reach the view without keeping it alive. Both then dispatch a RecyclerRefreshAction for the
 * owner, so a refresh always follows either path.
 */
package app.capture;

import androidx.recyclerview.widget.RecyclerView;
import java.lang.ref.WeakReference;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RecyclerScrollAction extends Lambda implements Function1 {
    public final boolean animate;
    public final RecyclerVisibilityTracker owner;
    public final int position;

    public RecyclerScrollAction(int i, RecyclerVisibilityTracker recyclerVisibilityTracker, boolean z) {
        super(1);
        this.animate = z;
        this.owner = recyclerVisibilityTracker;
        this.position = i;
    }

    public static final void scrollAndRefresh(RecyclerView recyclerView, int i, RecyclerVisibilityTracker recyclerVisibilityTracker) {
        Intrinsics.checkNotNullParameter(recyclerView, "$this_withRecyclerView");
        Intrinsics.checkNotNullParameter(recyclerVisibilityTracker, "this$0");
        recyclerView.v1(i);
        recyclerVisibilityTracker.getClass();
        recyclerVisibilityTracker.dispatch(new RecyclerRefreshAction(recyclerVisibilityTracker));
    }

    public static final void rebindAndRefresh(RecyclerVisibilityTracker recyclerVisibilityTracker, RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerVisibilityTracker, "this$0");
        Intrinsics.checkNotNullParameter(recyclerView, "$this_withRecyclerView");
        // The reference is replaced on each rebind, so the owner always points at the most recent
        // view passed in.
        recyclerVisibilityTracker.recyclerRef = new WeakReference<>(recyclerView);
        recyclerVisibilityTracker.dispatch(new RecyclerRefreshAction(recyclerVisibilityTracker));
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-RecyclerView argument throws ClassCastException here.
        applyScroll((RecyclerView) obj);
        return Unit.INSTANCE;
    }

    public final void applyScroll(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "$this$withRecyclerView");
        // Without animation, a position whose view is laid out but not fully visible takes the
        // rebind path instead of scrolling. Every other case falls through to a scroll.
        if (!this.animate) {
            boolean validPosition = RecyclerVisibilityTracker.hasViewAt(recyclerView, this.position, this.owner);
            boolean visible = RecyclerVisibilityTracker.isItemFullyVisible(recyclerView, this.position, this.owner);
            // Example: with animate false, a position 5 that is laid out but half cut off takes
            // the rebind path. If position 5 is not laid out, it scrolls. With animate true it
            // always scrolls.
            if (validPosition && !visible) {
                RecyclerVisibilityTracker recyclerVisibilityTracker = this.owner;
                recyclerView.post(() -> rebindAndRefresh(recyclerVisibilityTracker, recyclerView));
                return;
            }
        }
        // Fields are copied to locals so the posted lambda captures values rather than this
        // action.
        int i = this.position;
        RecyclerVisibilityTracker recyclerVisibilityTracker = this.owner;
        recyclerView.post(() -> scrollAndRefresh(recyclerView, i, recyclerVisibilityTracker));
    }
}

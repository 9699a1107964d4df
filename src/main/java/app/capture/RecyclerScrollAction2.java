/*
 * Drives a RecyclerView until a list of required positions is on screen. Each call runs l with the
 * tracker and refills the tracker's visible-position set from the current children through
 * PositionLookup. It then posts one follow-up step: completion through the tracker when every
 * required position is visible, and otherwise a scroll toward the lowest required position. The
 * tracker's visiblePositions and attachedPositions are shared state that each call rewrites.
 */
package app.capture;

import androidx.core.view.ViewGroupKt;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

public final class RecyclerScrollAction2 extends Lambda implements Function1 {

    public final RecyclerVisibilityTracker host;

    public final List<Integer> requiredItems;

    public static final void scrollWhenReady(RecyclerVisibilityTracker recyclerVisibilityTracker) {
        Intrinsics.checkNotNullParameter(recyclerVisibilityTracker, "this$0");
        recyclerVisibilityTracker.complete(new CompletionAction(recyclerVisibilityTracker));
    }

    public static final void scrollToMinimum(RecyclerView recyclerView, List list) {
        Intrinsics.checkNotNullParameter(recyclerView, "$this_withRecyclerView");
        Intrinsics.checkNotNullParameter(list, "$requiredItems");
        // A linear scan keeps the smallest value; for [7, 3, 5], i ends at 3 and v1 receives 3.
        Iterator it = list.iterator();
        if (it.hasNext()) {
            int i = ((Number) it.next()).intValue();
            while (it.hasNext()) {
                int i2 = ((Number) it.next()).intValue();
                if (i > i2) {
                    i = i2;
                }
            }
            recyclerView.v1(i);
            return;
        }
        // Only an empty list reaches here; scrollToRequired never sends one, because containsAll
        // of an empty list is true.
        throw new NoSuchElementException();
    }

    public final void scrollToRequired(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "$this$withRecyclerView");
        recyclerView.l(host);
        // Clearing both sets first keeps positions seen in an earlier pass from counting as
        // visible now.
        host.visiblePositions.clear();
        host.attachedPositions.clear();
        Sequence b = SequencesKt.map(ViewGroupKt.getChildren(recyclerView), new PositionLookup(host, recyclerView));
        Set visiblePositions = host.visiblePositions;
        Iterator it = b.iterator();
        while (it.hasNext()) {
            visiblePositions.add(Integer.valueOf(((Number) it.next()).intValue()));
        }
        // Decided now: finish if every required item is already on screen, else scroll to the lowest one
        Runnable runnable;
        if (host.visiblePositions.containsAll(requiredItems)) {
            RecyclerVisibilityTracker tracker = host;
            runnable = () -> scrollWhenReady(tracker);
        } else {
            List items = requiredItems;
            runnable = () -> scrollToMinimum(recyclerView, items);
        }
        // Posting puts the chosen step on the view's message queue, so it runs after this call
        // returns and not inside it.
        recyclerView.post(runnable);
    }

    public RecyclerScrollAction2(RecyclerVisibilityTracker recyclerVisibilityTracker, List<Integer> list) {
        super(1);
        this.host = recyclerVisibilityTracker;
        this.requiredItems = list;
    }

    @Override
    public final Object invoke(Object obj) {
        scrollToRequired((RecyclerView) obj);
        return Unit.INSTANCE;
    }
}

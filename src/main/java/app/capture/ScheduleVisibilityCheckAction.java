/*
 * Debounces the tracker's visibility check on a RecyclerView. Each call removes any pending post
 * of visibilityCheckTask and posts it again 10 ms later, so when calls come closer together than
 * that, only the last post runs.
 */
package app.capture;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ScheduleVisibilityCheckAction extends Lambda implements Function1 {

    public final RecyclerVisibilityTracker owner;

    public ScheduleVisibilityCheckAction(RecyclerVisibilityTracker owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object recyclerView) {
        View view = (RecyclerView) recyclerView;
        Intrinsics.checkNotNullParameter(view, "$this$withRecyclerView");
        view.removeCallbacks(owner.visibilityCheckTask);
        view.postDelayed(owner.visibilityCheckTask, 10L);
        return Unit.INSTANCE;
    }
}

/*
 * Maps a child view of the held RecyclerView to the position its layout manager reports for it.
 * RecyclerScrollAction2 uses it as the mapping function over the list's children when it collects
 * visible positions.
 */
package app.capture;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PositionLookup extends Lambda implements Function1 {
    public final RecyclerVisibilityTracker host;

    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    public PositionLookup(RecyclerVisibilityTracker host, androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(1);
        this.host = host;
        this.recyclerView = recyclerView;
    }

    @Override
    public final Object invoke(Object obj) {
        View view = (View) obj;
        Intrinsics.checkNotNullParameter(view, "it");
        androidx.recyclerview.widget.RecyclerView recyclerView = this.recyclerView;
        // Stays null when the list has no layout manager, so the caller gets null instead of a
        // position.
        Integer num = null;
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null)
            num = layoutManager.getPosition(view);
        return num;
    }
}

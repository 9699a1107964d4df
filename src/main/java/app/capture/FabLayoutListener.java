/*
 * One-shot global-layout listener for the overlay. On the first layout pass it measures the fab
 * layout, stores the width and height in the OverlayLayoutManager, then unregisters itself.
 */
package app.capture;

import android.view.ViewTreeObserver;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class FabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final OverlayLayoutManager fab;

    @Override
    public final void onGlobalLayout() {
        Pair sizes = OverlayLayoutManager.measureFab(this.fab, this.fab.getFabLayout());
        this.fab.fabWidth = ((Number) sizes.getFirst()).intValue();
        this.fab.fabHeight = ((Number) sizes.getSecond()).intValue();
        ViewTreeObserver viewTreeObserver = this.fab.getFabLayout().getViewTreeObserver();
        Intrinsics.checkNotNullExpressionValue(viewTreeObserver, "fabLayout.viewTreeObserver");
        // Removing itself after the first pass keeps later layouts from measuring again.
        ViewTreeObserverUtils.removeLayoutListener(viewTreeObserver, this);
    }

    public FabLayoutListener(OverlayLayoutManager fab) {
        this.fab = fab;
    }
}

/*
 * Scrolls a view to the given position, then creates a ScrollSettleListener with the view,
 * position and target listener.
 */
package app.capture;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class ViewScroller implements ViewPositionListener {

  @Override
  public void onViewScrolled(View view, int x, int y, CaptureLauncher targetListener) {
    Intrinsics.checkNotNullParameter(view, "view");
    Intrinsics.checkNotNullParameter(targetListener, "targetListener");
    // scrollTo sets an absolute offset, not a relative delta.
    view.scrollTo(x, y);
    new ScrollSettleListener(view, x, y, targetListener);
  }
}

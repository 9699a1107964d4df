/*
 * Waits for a view to reach a target scroll position and then runs a callback. The constructor
 * registers this listener with the view's ViewTreeObserver and checks at once, so a view already
 * at the target fires immediately. Otherwise each scroll change rechecks through
 * checkScrollPosition. The view is held weakly, and scroll events that arrive after it has been
 * collected are ignored.
 */
package app.capture;

import android.view.View;
import android.view.ViewTreeObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.lang.ref.WeakReference;

public final class ScrollSettleListener implements ViewTreeObserver.OnScrollChangedListener {
    public final int targetScrollX;
    public final int targetScrollY;

    public final Function0<Unit> onSettled;
    public final WeakReference<View> viewRef;

    public final void checkScrollPosition(View view) {
        int currentX = view.getScrollX();
        int currentY = view.getScrollY();
        boolean xSettled = targetScrollX == currentX;
        boolean ySettled = targetScrollY == currentY;
        // Both axes must match exactly. For a target of (0, 300), a position of (0, 299) keeps
        // waiting. On a match, the view, if still reachable, is passed to ScrollListenerRemover
        // before onSettled runs.
        if (xSettled && ySettled) {
            ScrollListenerRemover remover = new ScrollListenerRemover(this);
            View view1 = viewRef.get();
            if (view1 != null) {
                remover.invoke(view1);
            }
            onSettled.invoke();
        }
    }

    public ScrollSettleListener(View view, int targetScrollX, int targetScrollY, CaptureLauncher targetListener) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(targetListener, "targetListener");
        this.targetScrollX = targetScrollX;
        this.targetScrollY = targetScrollY;
        this.onSettled = targetListener;
        this.viewRef = new WeakReference<>(view);
        // Registration comes before the first check, so a scroll change between the two is not
        // missed.
        view.getViewTreeObserver().addOnScrollChangedListener(this);
        checkScrollPosition(view);
    }

    @Override
    public final void onScrollChanged() {
        final class ScrollCheckAction extends Lambda implements Function1 {
            public ScrollCheckAction() {
                super(1);
            }

            @Override
            public final Object invoke(Object obj) {
                View view = (View) obj;
                Intrinsics.checkNotNullParameter(view, "$this$forView");
                ScrollSettleListener.this.checkScrollPosition(view);
                return Unit.INSTANCE;
            }
        }

        ScrollCheckAction action = new ScrollCheckAction();
        View view = viewRef.get();
        if (view != null) {
            action.invoke(view);
        }
    }
}

package app.capture;

import android.view.View;
import bx.l_2;
import cx.r_2;
import cx.s_2;
import qw.g0_2;

// Removes the listener from the view tree observer of the given view.
public final class ScrollListenerRemover extends s_2 implements l_2 {
    /**
     * The listener is fixed at construction; every invoke removes that same one.
     */
    public final ScrollSettleListener listener;

    public ScrollListenerRemover(ScrollSettleListener listener) {
        super(1);
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object obj) {
        // Throws ClassCastException if given anything other than a View.
        View view = (View) obj;
        r_2.i(view, "$this$forView");
        view.getViewTreeObserver().removeOnScrollChangedListener(this.listener);
        return g0_2.a;
    }
}

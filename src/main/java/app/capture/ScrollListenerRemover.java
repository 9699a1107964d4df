/*
 * Captures one scroll-settle listener at construction so it can be unregistered later by passing a
 * View to invoke; the Lambda arity of one matches that single argument.
 */
package app.capture;

import android.view.View;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

// Removes the listener from the view tree observer of the given view.
public final class ScrollListenerRemover extends Lambda implements Function1 {
    public final ScrollSettleListener listener;

    public ScrollListenerRemover(ScrollSettleListener listener) {
        super(1);
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any argument that is not a View fails this cast before the listener is touched.
        View view = (View) obj;
        Intrinsics.checkNotNullParameter(view, "$this$forView");
        view.getViewTreeObserver().removeOnScrollChangedListener(this.listener);
        return Unit.INSTANCE;
    }
}

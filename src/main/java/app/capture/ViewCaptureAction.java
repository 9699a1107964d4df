/*
 * One-argument Kotlin function that, given a screen result, captures the captor's current root
 * view under the view id from its ScreenDetails, using the stored view config. With no root view
 * it does nothing. Otherwise the finally block calls recycle() on the result of
 * screenResult.captureView(rootView), even if capture throws. It always returns Unit.
 */
package app.capture;

import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;

public final class ViewCaptureAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final ViewCaptor viewManager;
    public final CaptureHandler.ViewConfig callback;

    public ViewCaptureAction(ViewCaptor viewCaptor, CaptureHandler.ViewConfig viewConfig) {
        super(1);
        this.viewManager = viewCaptor;
        this.callback = viewConfig;
    }

    @Override
    public final Object invoke(Object obj) {
        SourceModule.ScreenResult screenResult = (SourceModule.ScreenResult) obj;
        Intrinsics.checkNotNullParameter(screenResult, "result");
        ViewGroup rootView = this.viewManager.getRootView();
        if (rootView != null) {
            ViewCaptor viewCaptor = this.viewManager;
            CaptureHandler.ViewConfig viewConfig = this.callback;
            try {
                // The cast requires details to be a ScreenDetails; checkNotNull throws
                // NullPointerException on a null view id, and the finally block still runs.
                String viewId = ((ScreenDetails) viewCaptor.details).viewId;
                Intrinsics.checkNotNull(viewId);
                viewCaptor.capture(rootView, viewId, viewConfig, screenResult);
            } finally {
                screenResult.captureView(rootView).recycle();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}

package app.capture;

import android.view.ViewGroup;

/**
 * Captures the current root view into the given screen result. Nothing happens when there is no
 * root view.
 */
public final class ViewCaptureAction extends cx.s_2 implements bx.l_2 {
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
        cx.r_2.i(screenResult, "result");
        ViewGroup rootView = this.viewManager.getRootView();
        if (rootView != null) {
            ViewCaptor viewCaptor = this.viewManager;
            CaptureHandler.ViewConfig viewConfig = this.callback;
            try {
                String viewId = ((ScreenDetails) viewCaptor.details).viewId;
                cx.r_2.f(viewId);
                viewCaptor.capture(rootView, viewId, viewConfig, screenResult);
            } finally {
                // Runs on every path, including a failed capture, so the object returned by
                // captureView is always recycled.
                screenResult.captureView(rootView).recycle();
            }
        }
        return qw.g0_2.a;
    }
}

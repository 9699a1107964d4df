package app.capture;

import android.view.ViewGroup;

public final class SnapshotCallback extends cx.s_2 implements bx.l_2 {
    public final StoreSelectedSeasonTitleUseCase owner;
    public final Snapshots.SnapshotEvent callback;

    public SnapshotCallback(StoreSelectedSeasonTitleUseCase owner, Snapshots.SnapshotEvent callback) {
        super(1);
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        SourceModule.ScreenResult screenResult = (SourceModule.ScreenResult) obj;
        cx.r_2.i(screenResult, "result");
        StoreSelectedSeasonTitleUseCase owner = this.owner;
        ViewGroup activeWindowCaptureContainer = owner.getCaptureContainer();
        // With no capture container, nothing is processed and no bitmap is recycled.
        if (activeWindowCaptureContainer != null) {
            StoreSelectedSeasonTitleUseCase ownerHelper = this.owner;
            Snapshots.SnapshotEvent callback = this.callback;
            try {
                String screenName = ((CaptureConfig) ownerHelper.config).screenName;
                cx.r_2.f(screenName);
                ownerHelper.processCapture(activeWindowCaptureContainer, screenName, callback, screenResult);
            } finally {
                // The container's bitmap is recycled even if processing throws, so it must not be
                // used after this call.
                screenResult.bitmapFor(activeWindowCaptureContainer).recycle();
            }
        }
        return qw.g0_2.a;
    }
}

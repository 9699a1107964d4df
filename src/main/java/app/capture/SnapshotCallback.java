/*
 * Callback run with a screen capture result. If the owner has a capture container, it passes the
 * container, the configured screen name, the snapshot event and the result to the owner's
 * processCapture. It then recycles the bitmap the result holds for that container.
 */
package app.capture;

import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;

public final class SnapshotCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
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
        Intrinsics.checkNotNullParameter(screenResult, "result");
        StoreSelectedSeasonTitleUseCase owner = this.owner;
        ViewGroup activeWindowCaptureContainer = owner.getCaptureContainer();
        // With no active container nothing is processed and nothing is recycled.
        if (activeWindowCaptureContainer != null) {
            StoreSelectedSeasonTitleUseCase ownerHelper = this.owner;
            Snapshots.SnapshotEvent callback = this.callback;
            try {
                String screenName = ((CaptureConfig) ownerHelper.config).screenName;
                // A null screen name throws here, before processing; the finally block still
                // recycles the bitmap.
                Intrinsics.checkNotNull(screenName);
                ownerHelper.processCapture(activeWindowCaptureContainer, screenName, callback, screenResult);
            } finally {
                // Runs even if processCapture throws, so the bitmap for this container is always
                // released after use.
                screenResult.bitmapFor(activeWindowCaptureContainer).recycle();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}

/*
 * Turns the outcome of a screenshot request into status updates and a captured view graph. On
 * error it logs the message and publishes a Failed status carrying the screen id. On success it
 * saves the screenshot, publishes Loading, walks the container with the given strategies into a
 * SessionSnapshot, and names the root with the screen name and id. The graph then goes either
 * straight to the tracking callback or through the external-views processor.
 */
package app.capture;

import android.view.ViewGroup;
import strategy.ScreenStrategy;

public final class ScreenResultHandler implements ScreenshotCapture.ScreenStatusCallback {
    public final ViewGroup container;
    public final ScreenGraphProducer screenContext;
    public final ScreenStrategy[] strategies;
    public final TrackingCallback callbackListener;
    public final String screenName;
    public final String screenId;

    public ScreenResultHandler(ViewGroup viewGroup, ScreenGraphProducer screenProducer, ScreenStrategy[] screens, TrackingCallback trackingCallback, String string, String string2) {
        this.container = viewGroup;
        this.screenContext = screenProducer;
        this.strategies = screens;
        this.callbackListener = trackingCallback;
        this.screenName = string;
        this.screenId = string2;
    }

    @Override
    public final void onError(String string) {
        ScreenGraphProducer screenProducer = this.screenContext;
        screenProducer.logger.error(string);
        screenProducer.statusRepository.accept(new ScreenStatus.Failed(ScreenStatus.FailureReason.Disabled.INSTANCE, this.screenId));
    }

    @Override
    public final void onSuccess(ScreenshotCapture.ScreenResult screenResult) {
        // The screenshot is taken before any status change or traversal, and its path travels with
        // the graph to whichever consumer receives it.
        String imagePath = screenResult.captureScreenshot(this.container);
        this.screenContext.statusRepository.accept(ScreenStatus.Loading.INSTANCE);
        ViewGroup container = this.container;
        // The traversal shares the processor and the screen result's metadata, which can fill the
        // processor's pending views and layers that the next check reads.
        SessionSnapshot root = this.screenContext.treeTraverser.traverse(container, this.strategies, this.screenContext.externalViewsProcessor, screenResult, new ViewState(container, screenResult.getMetadata()));
        root.label = this.screenName;
        root.subtitle = this.screenId;

        ExternalViewsProcessor externalViewsProcessor = this.screenContext.externalViewsProcessor;
        // Without pending external views the graph is delivered right away
        if (externalViewsProcessor.pendingViews.isEmpty() && externalViewsProcessor.pendingLayers.isEmpty()) {
            this.screenContext.statusRepository.accept(ScreenStatus.Pending.INSTANCE);
            this.callbackListener.onElementChanged(root, imagePath, screenResult.getMetadata());
        } else {
            ExternalViewsProcessor processor = this.screenContext.externalViewsProcessor;
            TrackingCallback callback = this.callbackListener;
            // The request is stored on the processor before process() is called, so the processor
            // has the root, image path, result and callback when it continues.
            processor.request = new ExternalViewsProcessor.Request(root, imagePath, screenResult, callback);
            processor.process();
        }
    }
}

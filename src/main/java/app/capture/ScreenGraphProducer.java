/*
 * Holds the collaborators for producing a screen graph: an external views processor, a status
 * repository, a tree traverser and a bitmap recorder factory. It also creates its own logger
 * tagged with the class name. The constructor only validates and stores them.
 */
package app.capture;

import kotlin.jvm.internal.Intrinsics;


public final class ScreenGraphProducer {

    public final Logger logger;
    public final ExternalViewsProcessor externalViewsProcessor;
    public final RecorderFactory viewBitmapProviderFactory;
    public final Repository<Status> statusRepository;
    public final VendorBinding treeTraverser;

    /**
     * Each argument is null-checked before any assignment, so a missing collaborator fails here
     * rather than at first use. The status repository arrives as Streams.StatusRepository but is
     * stored under the wider Repository<Status> type.
     */
    public ScreenGraphProducer(ExternalViewsProcessor externalViewsProcessor, Streams.StatusRepository statusRepository, VendorBinding treeTraverser, RecorderFactory viewBitmapProviderFactory) {
        Intrinsics.checkNotNullParameter(externalViewsProcessor, "externalViewsProcessor");
        Intrinsics.checkNotNullParameter(statusRepository, "statusRepository");
        Intrinsics.checkNotNullParameter(treeTraverser, "treeTraverser");
        Intrinsics.checkNotNullParameter(viewBitmapProviderFactory, "viewBitmapProviderFactory");
        this.externalViewsProcessor = externalViewsProcessor;
        this.statusRepository = statusRepository;
        this.treeTraverser = treeTraverser;
        this.viewBitmapProviderFactory = viewBitmapProviderFactory;
        this.logger = new Logger("ScreenGraphProducer");
    }
}

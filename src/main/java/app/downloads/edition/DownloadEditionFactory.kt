/*
 * Builds a download edition controller on each call. The controller gets use cases from the use
 * case factory, a state mapper factory made from the resources, the event tracker, and a scope
 * supplied by the caller.
 */
package app.downloads.edition

import kotlinx.coroutines.CoroutineScope
import tracking.EventTracker
import usecase.UseCaseFactory

class DownloadEditionFactory(
    private val useCaseFactory: UseCaseFactory,
    private val resources: DownloadEditionResources,
    private val eventTracker: EventTracker,
) {

    /**
     * Each call asks the factory for fresh use case instances, and the scope is not held by this
     * factory.
     */
    fun create(scope: CoroutineScope): DownloadEditionController = DownloadEditionController(
        cancelDownload = useCaseFactory.cancelDownload(),
        observeDownloads = useCaseFactory.observeDownloads(),
        deleteDownload = useCaseFactory.deleteDownload(),
        retryDownload = useCaseFactory.retryDownload(),
        observeDownload = useCaseFactory.observeDownload(),
        getVideo = useCaseFactory.getVideo(),
        stateMapperFactory = DownloadEditionStateMapperFactory(resources),
        eventTracker = eventTracker,
        scope = scope,
    )
}

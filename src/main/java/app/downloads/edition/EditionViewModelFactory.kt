package app.downloads.edition

import app.di.ServiceGraph
import app.tracking2.TrackingEventSender
import kotlinx.coroutines.CoroutineScope

/**
 * Builds the download edition view model; each call gets new use cases from the graph.
 */
class EditionViewModelFactory(
    private val useCaseFactory: ServiceGraph,
    private val resources: EditionStrings,
    private val eventTracker: TrackingEventSender,
) {
    fun createViewModel(scope: CoroutineScope): EditionStarter = DownloadEditionViewModelImpl(
        appStateMachine = useCaseFactory.stateHolder,
        downloadStateUseCase = useCaseFactory.createRequestFactory(),
        deleteDownloadedVideoUseCase = useCaseFactory.createCodecWriter(),
        cancelVideoDownloadUseCase = useCaseFactory.createTracer(),
        startVideoDownloadUseCase = useCaseFactory.createVideoDownloader(),
        fetchVideoUseCase = useCaseFactory.createVideoDetailsFetch(),
        mapperFactory = EditionActionFactoryProvider(resources),
        eventTracker = eventTracker,
        coroutineScope = scope,
    )
}

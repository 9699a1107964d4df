/*
 * Builds a PodcastListViewModelImpl for a coroutine scope supplied by the caller. The view model
 * gets its state holder and use cases from the service graph, and every view model shares the same
 * string formatter and event sender.
 */
package podcast2

import app.di.ServiceGraph
import app.formatting.StringFormatter
import app.podcast.PodcastListMapperFactory
import app.podcast.tracking.PodcastListEventFactory
import app.tracking2.TrackingEventSender
import kotlinx.coroutines.CoroutineScope

class PodcastPresenterFactory(
    private val useCaseFactory: ServiceGraph,
    private val resources: StringFormatter,
    private val eventTracker: TrackingEventSender,
) {

    // A new mapper factory is built on every access
    private val podcastItemMapperFactory
        get() = PodcastListMapperFactory(
            resources,
            PodcastListEventFactory()
        )

    /**
     * Each call builds a separate view model with its own mapper factory and hands the given scope
     * straight to it.
     */
    fun create(scope: CoroutineScope): PodcastListViewModelImpl = PodcastListViewModelImpl(
        appStateMachine = useCaseFactory.stateHolder,
        fetchUserAgeCategoryUseCase = useCaseFactory.createPersistenceGate(),
        fetchPodcastListUseCase = useCaseFactory.createOutputRouter(),
        podcastListMapperFactory = podcastItemMapperFactory,
        eventTracker = eventTracker,
        coroutineScope = scope,
    )
}

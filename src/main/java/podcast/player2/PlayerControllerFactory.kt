/*
 * Builds a PlayerController by wiring a PodcastPlayerViewModelImpl to the ServiceGraph's state
 * holder, an input router from createInputRouter, a fresh mapper factory over the string
 * formatter, the event tracker and the caller's coroutine scope.
 */
package podcast.player2

import app.di.ServiceGraph
import app.formatting.StringFormatter
import app.tracking2.TrackingEventSender
import ui.actions.PodcastPlayerStateMapperFactory
import kotlinx.coroutines.CoroutineScope

class PlayerControllerFactory(
    private val useCaseFactory: ServiceGraph,
    private val resources: StringFormatter,
    private val eventTracker: TrackingEventSender
) {

    private fun createPlayerResources(): PodcastPlayerStateMapperFactory {
        return PodcastPlayerStateMapperFactory(
            resources = resources
        )
    }

    /**
     * The caller supplies the scope, and each call constructs a separate controller along with its
     * own mapper factory.
     */
    fun create(scope: CoroutineScope): PlayerController {
        return PodcastPlayerViewModelImpl(
            appStateMachine = useCaseFactory.stateHolder,
            mapperFactory = createPlayerResources(),
            fetchTalleRexUseCase = useCaseFactory.createInputRouter(),
            coroutineScope = scope,
            eventTracker = eventTracker
        )
    }
}

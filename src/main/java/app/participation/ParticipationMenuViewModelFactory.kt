/*
 * Builds the participation menu view model, taking its use case and state holder from the service
 * graph.
 */
package app.participation

import app.campaign.CampaignMapperFactory
import app.di.ServiceGraph
import app.tracking2.TrackingEventSender
import kotlinx.coroutines.CoroutineScope

class ParticipationMenuViewModelFactory(
    private val useCaseFactory: ServiceGraph,
    private val eventTracker: TrackingEventSender,
) {
    /**
     * Each call returns a new instance tied to the given scope, with a fresh mapper factory and a
     * newly created purchase store, exposed only as the repository type.
     */
    fun create(scope: CoroutineScope): ParticipationMenuRepository =
        ParticipationMenuViewModelImpl(
            getCampaignDataUseCase = useCaseFactory.createPurchaseStore(),
            eventTracker = eventTracker,
            appStateMachine = useCaseFactory.stateHolder,
            mapperFactory = CampaignMapperFactory(),
            coroutineScope = scope
        )
}

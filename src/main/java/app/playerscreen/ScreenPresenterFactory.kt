/*
 * Builds the screen's view model from a service graph and returns it only through the
 * ScreenViewModel interface. The view model and its state mapper factory read the same stateHolder
 * and resources provider, so both work from one app state. Each call to createScreenViewModel
 * builds a new mapper factory and calls the graph's create methods again.
 */
package app.playerscreen

import cast.Caster
import app.di.ServiceGraph
import app.tracking2.TrackingEventSender
import navbar.internal.NavBarStateMapperFactory
import navbar.internal.NavBarViewModel
import kotlinx.coroutines.CoroutineScope

class ScreenPresenterFactory(
    private val useCaseFactory: ServiceGraph,
    private val navBarResourcesProvider: NavBarResourcesProvider,
    private val caster: Caster?,
    private val eventTracker: TrackingEventSender,
) {
    /**
     * Supplies the age lookup, the age-change check and the shared state holder that the nav bar
     * mapper needs to derive screen states.
     */
    private fun createStateMapperFactory(): NavBarStateMapperFactory =
        NavBarStateMapperFactory(
            fetchUserAgeCategoryUseCase = useCaseFactory.createPersistenceGate(),
            computeUserCanChangeAgeUseCase = useCaseFactory.createSyncCore(),
            appStateMachine = useCaseFactory.stateHolder,
            resourcesProvider = navBarResourcesProvider,
        )

    /**
     * The scope is handed over as the view model's coroutineScope, and a null caster is passed
     * through unchanged.
     */
    fun createScreenViewModel(scope: CoroutineScope): ScreenViewModel =
        NavBarViewModel(
            appStateMachine = useCaseFactory.stateHolder,
            resourcesProvider = navBarResourcesProvider,
            playSoundUseCase = useCaseFactory.createCompressor(),
            eventTracker = eventTracker,
            caster = caster,
            navBarMapperFactory = createStateMapperFactory(),
            coroutineScope = scope,
        )
}

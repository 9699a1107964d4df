package app.playerscreen

import cast.Caster
import app.di.ServiceGraph
import app.tracking2.TrackingEventSender
import navbar.internal.NavBarStateMapperFactory
import navbar.internal.NavBarViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Nothing is cached: each view model gets a freshly built mapper factory.
 */
class ScreenPresenterFactory(
    private val useCaseFactory: ServiceGraph,
    private val navBarResourcesProvider: NavBarResources,
    private val caster: Caster?,
    private val eventTracker: TrackingEventSender,
) {
    /**
     * getStateHolder is called here and again for the view model, once per call.
     */
    private fun createStateMapperFactory(): NavBarStateMapperFactory =
        NavBarStateMapperFactory(
            parentalControlState = useCaseFactory.createPersistenceGate(),
            parentalControlReplayBroadcaster = useCaseFactory.createSyncCore(),
            parentalControlGate = useCaseFactory.getStateHolder(),
            maturityGradeMapper = navBarResourcesProvider,
        )

    /**
     * caster may be null and is passed on as playbackEnforcer; the caller owns scope.
     */
    fun createScreenViewModel(scope: CoroutineScope): ScreenViewModel =
        NavBarViewModel(
            parentalControlGate = useCaseFactory.getStateHolder(),
            maturityGradeMapper = navBarResourcesProvider,
            parentalControlInteractor = useCaseFactory.createCompressor(),
            eventTracker = eventTracker,
            playbackEnforcer = caster,
            screenPresenter = createStateMapperFactory(),
            coroutineScope = scope,
        )
}

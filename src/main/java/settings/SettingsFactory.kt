/*
 * Assembles the settings screen presenter from use cases drawn from a ServiceGraph, plus
 * resources, the app version and an event sender. create first builds a SettingsMapperFactory and
 * then hands it, together with further use cases, to SettingsViewModelImpl. That view model is
 * returned through the SettingsPresenter interface.
 */
package settings

import app.catalog.AppVersion
import app.di.ServiceGraph
import app.settings.ScreenTrackerFactory
import app.settings.SettingsMapperFactory
import app.tracking2.TrackingEventSender
import kotlinx.coroutines.CoroutineScope

class SettingsFactory(private val useCaseFactory: ServiceGraph,
    private val settingsResources: SettingsResources,
    private val appVersion: AppVersion,
    private val eventTracker: TrackingEventSender
) {

    /**
     * This runs anew on each create call, so each presenter gets its own mapper factory; the sound
     * and mobile-data use cases are requested again later for the view model.
     */
    private fun createDependencies(): SettingsMapperFactory = SettingsMapperFactory(
        settingsResources = settingsResources,
        computeUserCanChangeAgeUseCase = useCaseFactory.createSyncCore(),
        fetchCanPlaySoundUseCase = useCaseFactory.createBroadcaster(),
        canDownloadOnMobileDataUseCase = useCaseFactory.createNotifications(),
        appVersion = appVersion,
        fetchLastSevenDaysConsumptionUseCase = useCaseFactory.createCrypto(),
        highlightDashboardUseCase = useCaseFactory.createUpdater(),
        fetchUserAgeCategoryUseCase = useCaseFactory.createPersistenceGate()
    )

    fun create(scope: CoroutineScope): SettingsPresenter {
        val settingsMapperFactory = createDependencies()
        // The caller's CoroutineScope is passed as the dispatcher argument, and the analytics
        // tracker is a screen tracker built around the shared event sender.
        return SettingsViewModelImpl(
            analyticsTracker = ScreenTrackerFactory.create(eventTracker),
            device = useCaseFactory.stateHolder,
            settingsMapperFactory = settingsMapperFactory,
            fetchSettingsUseCase = useCaseFactory.createBackoff(),
            fetchPushServiceIdUseCase = useCaseFactory.createLiveState(),
            isInstallationCompleteUseCase = useCaseFactory.createSyncCore(),
            storeUserCanChangeAgeUseCase = useCaseFactory.createFlusher(),
            canDownloadOnMobileDataUseCase = useCaseFactory.createNotifications(),
            enableDownloadOnMobileDataUseCase = useCaseFactory.createReportBuilder(),
            fetchCanPlaySoundUseCase = useCaseFactory.createBroadcaster(),
            storeCanPlaySoundUseCase = useCaseFactory.createThrottle(),
            dispatcher = scope
        )
    }
}

package ui.debugmenu

import app.debug.settings.ConfigurationStateFactoryProvider
import app.debug.settings.ConfigurationViewModelImpl
import app.di.ServiceGraph
import app.presentation.ImageLoaderOptions
import consent3.ConsentProvider
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the graph, consent provider and image options that every menu view model receives.
 */
class DebugMenuFactory(
    private val useCaseFactory: ServiceGraph,
    private val consentProvider: ConsentProvider,
    private val imageLoaderOptions: ImageLoaderOptions,
) {

    /**
     * Each call builds a new view model and asks useCaseFactory for its dependencies again. The
     * caller's scope is passed through unchanged. ConfigurationStateFactoryProvider is constructed
     * here rather than taken from the graph. Arguments are named, so their order does not matter.
     */
    fun createMenuViewModel(scope: CoroutineScope): DebugMenuProvider =
        ConfigurationViewModelImpl(
            retentionPolicy = useCaseFactory.createRetentionPolicy(),
            localeChanger = useCaseFactory.createConfigStore(),
            ioScope = useCaseFactory.createIoRunner(),
            configurationBackupRestore = useCaseFactory.createBackupStore(),
            configurationPresets = useCaseFactory.createPaymentKeys(),
            viewingsSender = useCaseFactory.createQueueWorker(),
            shortLivedStorage = useCaseFactory.createKeyStore(),
            createContractReader = useCaseFactory.createBinder(),
            startConsentReader = useCaseFactory.getStateHolder(),
            configurationPresetBooleanState = ConfigurationStateFactoryProvider(),
            userConsent = consentProvider,
            imageLoaderOptions = imageLoaderOptions,
            clearAppWatchedStateUseCase = useCaseFactory.createLinkCache(),
            refreshContract = useCaseFactory.createMessageSink(),
            scope = scope
        )
}

/*
 * Builds the debug menu's view model by taking each use case from a ServiceGraph and passing them,
 * along with the consent provider and image-loading options, to ConfigurationViewModelImpl. The
 * factory keeps no state of its own. Each createMenuViewModel call invokes every create method of
 * the graph again and reads stateHolder as a property.
 */
package ui.debugmenu

import app.debug.settings.ConfigurationStateFactoryProvider
import app.debug.settings.ConfigurationViewModelImpl
import app.di.ServiceGraph
import app.presentation.ImageLoaderOptions
import consent3.ConsentProvider
import kotlinx.coroutines.CoroutineScope

class DebugMenuFactory(
    private val useCaseFactory: ServiceGraph,
    private val consentProvider: ConsentProvider,
    private val imageLoaderOptions: ImageLoaderOptions,
) {

    /**
     * Graph methods are bound by position, not by similar names. For example,
     * storeConfigurationUseCase receives createRetentionPolicy() and resetConsentUseCase receives
     * createLinkCache(), so check the parameter name when rewiring. A fresh
     * ConfigurationStateFactoryProvider is made per call, and scope is passed through unchanged.
     */
    fun createMenuViewModel(scope: CoroutineScope): DebugMenuProvider =
        ConfigurationViewModelImpl(
            storeConfigurationUseCase = useCaseFactory.createRetentionPolicy(),
            fetchConfigurationUseCase = useCaseFactory.createConfigStore(),
            fetchTimerUseCase = useCaseFactory.createIoRunner(),
            getEnabledFeaturesUseCase = useCaseFactory.createBackupStore(),
            toggleFeatureUseCase = useCaseFactory.createPaymentKeys(),
            fakeProgressesAsConsumptionsUseCase = useCaseFactory.createQueueWorker(),
            storeHasSeenOnboardingUseCaseUseCase = useCaseFactory.createKeyStore(),
            storeUserAgeUseCase = useCaseFactory.createBinder(),
            appStateMachine = useCaseFactory.stateHolder,
            configurationMapperFactory = ConfigurationStateFactoryProvider(),
            consentProvider = consentProvider,
            imageLibrary = imageLoaderOptions,
            resetConsentUseCase = useCaseFactory.createLinkCache(),
            clearSearchHistoryUseCase = useCaseFactory.createMessageSink(),
            coroutineScope = scope
        )
}

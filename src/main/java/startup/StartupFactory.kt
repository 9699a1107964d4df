/*
 * Assembles the startup source as a DebugInfoViewModelImpl. Its inputs are the service graph's
 * state holder, several services requested from the graph, the consent provider and a new
 * formatter.
 */
package startup

import app.debuginfo.DebugInfoFormatter
import app.debuginfo.DebugInfoViewModelImpl
import app.di.ServiceGraph
import consent3.ConsentProvider

class StartupFactory(
    private val useCaseFactory: ServiceGraph,
    private val consentProvider: ConsentProvider
) {
    
    fun createViewModel(): StartupSource {
        val appStateMachine = useCaseFactory.stateHolder
        val appInformationUseCase = useCaseFactory.createCrashReporter()
        val deviceIdentificationUseCase = useCaseFactory.createEventLog()
        val deviceScreenUseCase = useCaseFactory.createSettingsStore()
        val formatter = DebugInfoFormatter()
        val pushServiceIdUseCase = useCaseFactory.createLiveState()
        val downloadedVideosUseCase = useCaseFactory.createNetworkClient()
        // The arguments are positional, so their order must match the constructor's parameter
        // order, with the consent provider placed between the settings store and the live state.
        return DebugInfoViewModelImpl(
            appStateMachine,
            appInformationUseCase,
            deviceIdentificationUseCase,
            deviceScreenUseCase,
            consentProvider,
            pushServiceIdUseCase,
            downloadedVideosUseCase,
            formatter
        )
    }
}

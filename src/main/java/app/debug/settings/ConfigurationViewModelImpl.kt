/*
 * Backs a debug settings menu whose two flows only produce values while the app state machine is
 * in AppState.Debug: start() emits a hidden placeholder and then one snapshot of the stored
 * configuration, enabled features, per-vendor consents and the image fail mode, while titles
 * reports the remaining usage timer. Menu actions either call the state machine or image options
 * directly, or run suspend use cases through launchBlock on the injected scope. Configuration
 * edits read the current stored configuration through state, copy it with one field changed and
 * hand the copy to storeConfiguration, which saves it in a launched job.
 */
package app.debug.settings

import app.consumption.FakeProgressesAsConsumptionsUseCase
import app.domain.AppConfiguration
import app.domain.Environment
import app.presentation.ImageLoaderOptions
import app.catalog.AppFeature
import app.state.AppState
import app.state.PlayerCommands
import app.state.restrictToAppState
import app.catalog.EntryPoint
import app.catalog.UsageTimer
import app.utils.JobLauncher
import consent3.ConsentProvider
import consent3.Vendor2
import domain.usecases.GetConfigurationUseCase
import domain.usecases.StoreConfigurationUseCase
import domain.usecases.StoreUserAgeUseCase
import domain.multiplication.ResetConsentUseCase
import features.FeatureListLoader
import features.FeatureToggler
import onboarding.StoreHasSeenFeatureOnBoardingUseCase
import search.ClearSearchHistoryUseCase
import timer2.RemainingTimeReader
import ui.debugmenu.DebugMenuProvider
import ui.debugmenu.DebugSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow

class ConfigurationViewModelImpl(
    private val storeConfigurationUseCase: StoreConfigurationUseCase,
    private val fetchConfigurationUseCase: GetConfigurationUseCase,
    private val fetchTimerUseCase: RemainingTimeReader,
    private val getEnabledFeaturesUseCase: FeatureListLoader,
    private val toggleFeatureUseCase: FeatureToggler,
    private val fakeProgressesAsConsumptionsUseCase: FakeProgressesAsConsumptionsUseCase,

    private val storeHasSeenOnboardingUseCaseUseCase: StoreHasSeenFeatureOnBoardingUseCase,
    private val storeUserAgeUseCase: StoreUserAgeUseCase,

    private val appStateMachine: PlayerCommands,

    private val configurationMapperFactory: ConfigurationStateFactoryProvider,
    private val consentProvider: ConsentProvider,

    private val imageLibrary: ImageLoaderOptions,

    private val resetConsentUseCase: ResetConsentUseCase,

    private val clearSearchHistoryUseCase: ClearSearchHistoryUseCase,
    private val coroutineScope: CoroutineScope,
) : DebugMenuProvider, ConfigurationExecutor {

    /**
     * Every launchBlock call goes through this launcher, so all background work runs in the
     * injected coroutineScope.
     */
    private val stateFlow = JobLauncher(coroutineScope)

    /**
     * Emits the formatted remaining time every second while the app is in [AppState.Debug].
     */
    override val titles: Flow<String> = appStateMachine.restrictToAppState<AppState.Debug, String> {
        // The loop only stops when the collecting coroutine is cancelled; delay is the suspension
        // point where that cancellation takes effect.
        while (true) {
            // fetchTimer turns a failed read into null, so describeTimer may receive null here.
            emit(describeTimer(fetchTimer()))
            delay(1000L)
        }
    }

    /**
     * Yields one (vendor, consent value) pair per Vendor2 constant, in declaration order.
     */
    private suspend fun getConsents() =
        Vendor2.values().map { vendor -> vendor to consentProvider.getVendorConsent(vendor).value }

    private suspend fun createConfigurationViewStateData(): DebugSettings {
        val adapter = configurationMapperFactory.createConfigurationStateFactory(
            executor = this,
        )
        // Reading state rethrows a failed configuration load, which makes the whole snapshot and
        // the start() flow fail.
        val configuration = state
        val enabledFeatures = getEnabledFeaturesUseCase.loadFeatures()
        val consents = getConsents()

        return adapter.createConfigurationState(
            configuration = configuration,
            features = enabledFeatures,
            consents = consents,
            imageFailMode = imageLibrary.isEnabled()
        )
    }

    override fun start(): Flow<DebugSettings> =
        appStateMachine.restrictToAppState<AppState.Debug, DebugSettings> {
            // Hidden goes out first so collectors get a value before the suspending loads below
            // finish.
            emit(DebugSettings.Hidden)
            emit(
                createConfigurationViewStateData()
            )
        }

    override fun resetOnboarding() {
        launchBlock {
            // Marks every EntryPoint as not seen, one store call after another inside a single
            // launched job.
            EntryPoint.values().forEach { entryPoint -> storeHasSeenOnboardingUseCaseUseCase.storeHasSeen(entryPoint, false) }
        }
    }

    override fun setImageFailMode(value: Boolean) {
        imageLibrary.setEnabled(value)
    }

    override fun startDownloadErrorsViewer() {
        appStateMachine.minimize()
    }

    override fun toggleShortTimings() {
        storeConfiguration(
            configuration = state.run {
                copy(activateShortTimings = !activateShortTimings)
            }
        )
    }

    override fun selectByName(bo: String) {
        storeConfiguration(
            configuration = state.run {
                copy(
                    boConfiguration = Environment.valueOf(bo)
                )
            }
        )
    }

    override fun expireFullSeenVideos() {
        storeConfiguration(
            configuration = state.run {
                copy(expireFullSeenVideos = !expireFullSeenVideos)
            }
        )
    }

    override fun startLogViewer() {
        appStateMachine.cancelDownloads()
    }

    override fun viewDebugInfo() {
        appStateMachine.showSettings()
    }

    override fun setFeatureEnabled(toToggle: AppFeature, enabled: Boolean) {
        launchBlock {
            toggleFeatureUseCase.setFeatureEnabled(toToggle, !enabled)
        }
    }

    override fun fakeProgressesAsConsumptions() {
        launchBlock {
            fakeProgressesAsConsumptionsUseCase.run()
        }
    }

    override fun clearSearchHistory() {
        launchBlock {
            clearSearchHistoryUseCase.run()
        }
    }

    /**
     * Fetched again on every access rather than cached; getOrThrow rethrows the failure held in
     * the result.
     */
    private val state get() = fetchConfigurationUseCase.getConfiguration().getOrThrow()

    /**
     * Any failure from the reader becomes null instead of an exception.
     */
    private fun fetchTimer(): UsageTimer? = fetchTimerUseCase.readRemainingTime().getOrNull()

    private fun storeConfiguration(configuration: AppConfiguration) {
        launchBlock {
            storeConfigurationUseCase.store(configuration)
        }
    }

    override fun resetConsent() {
        launchBlock {
            resetConsentUseCase.run()
        }
    }

    override fun resetAge() {
        launchBlock {
            storeUserAgeUseCase.storeUserAge(-1)
        }
    }

    /**
     * The job is launched without waiting for it, so callers get no completion or error signal
     * from this method.
     */
    fun launchBlock(block: suspend () -> Unit) {
        stateFlow.launch(block)
    }
}

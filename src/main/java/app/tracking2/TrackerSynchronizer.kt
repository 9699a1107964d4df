/*
 * Keeps a Tracker in line with app, consent, player and connectivity state. start registers for
 * connectivity, applies the age category, each provider's consent level and a logger, then hands
 * four collectors to parallelRun. Consent changes reconfigure only the affected provider, and
 * previous-state emissions refresh the category or rerun the full setup. Consent interactions are
 * forwarded as events, and player UI and cast state are merged into one mini-player value. Every
 * path writes to the same tracker instance.
 */
package app.tracking2

import app.connectivity.ConnectivityListener
import app.connectivity.ConnectivityMonitor
import app.navigation2.toStateFlow
import app.parallel.parallelRun
import app.state.AppState
import app.state.PlayerCommands
import app.state.PlayerUiState
import cast.CastState
import cast.Caster
import consent3.ConsentChange
import consent3.ConsentProvider
import domain.usecases.FetchUserAgeCategoryUseCase
import domain.usecases.LogUseCase
import fr.telrobex.kids.tracker.api.model.tracking.MiniPlayer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import tracker.Logger
import tracker.Tracker
import tracking.config.TrackingProvider

class TrackerSynchronizer(
    private val tracker: Tracker,
    private val consentProvider: ConsentProvider,
    private val fetchAgeCategoryUseCase: FetchUserAgeCategoryUseCase,
    private val internetConnectionMonitor: ConnectivityMonitor,
    private val appStateMachine: PlayerCommands,
    private val writeLogUseCase: LogUseCase,
    private val caster: Caster?
) : ConnectivityListener {
    /**
     * Applies the category, the consent level of each provider and the logger; reruns whenever the
     * state machine leaves Debug.
     */
    private suspend fun configure() {
        sendAppState()
        tracker.trackerTypes.forEach { configureTracker(it) }
        setupLogging()
    }

    /**
     * Looks up the level for one provider through the getTrackingLevel extension and pushes it to
     * the tracker; both full configuration and single consent changes use it.
     */
    private suspend fun configureTracker(trackerType: TrackingProvider) {
        val level = consentProvider.getTrackingLevel(trackerType)
        tracker.setTrackingLevel(trackerType, level)
    }

    /**
     * Receives the state being left: leaving Stacked refreshes only the category, while leaving
     * Debug reruns the whole configuration.
     */
    private suspend fun reactToAppState(old: AppState?) {
        when (old) {
            is AppState.Stacked -> sendAppState()
            is AppState.Debug -> configure()
            else -> Unit
        }
    }

    private suspend fun reactToAudioOrCastStateChange() {
        // Without a caster, cast state is fixed to NotConnected, so only the player UI decides.
        val castState = caster?.castState ?: flowOf(CastState.NotConnected)
        // combine emits only after both flows have emitted. A connected cast wins: Hidden UI with
        // Connected cast gives CastActive, Hidden with NotConnected gives NotActive, and any other
        // UI state gives AudioActive.
        combine(
            appStateMachine.uiStateFlow,
            castState
        ) { ui, cast ->
            when (cast) {
                is CastState.Connected -> MiniPlayer.CastActive
                else -> when (ui) {
                    is PlayerUiState.Hidden -> MiniPlayer.NotActive
                    else -> MiniPlayer.AudioActive
                }
            }
        }
            .collect {
                tracker.setMiniPlayer(it)
            }
    }

    private suspend fun reactToConsentChanges() {
        ConsentTrackerFlow(consentProvider.consentChanges)
            .collect { changed ->
                if (tracker.trackerTypes.contains(changed)) {
                    configureTracker(changed)
                }
            }
    }

    private suspend fun reactToConsentInteractions() {
        // Each interaction goes to sendEvent unchanged.
        consentProvider.interactions
            .collect { interaction -> tracker.sendEvent(interaction) }
    }

    private suspend fun reactToPreviousStateChanges() {
        // Each emitted value is passed to reactToAppState as the state being left.
        appStateMachine
            .toStateFlow()
            .collect { reactToAppState(it) }
    }

    suspend fun start() {
        // Registered before the first configure; connectivity changes then toggle the tracker
        // through onConnectivityChanged.
        internetConnectionMonitor.startMonitoring(this)
        configure()
        // The collectors start only after configure, so initial levels are set before
        // change-driven updates are applied.
        parallelRun(
            ::reactToConsentChanges,
            ::reactToPreviousStateChanges,
            ::reactToConsentInteractions,
            ::reactToAudioOrCastStateChange
        )
    }

    private fun sendAppState() {
        // The category is fetched again on every call, so leaving Stacked picks up a changed age
        // category.
        tracker.setCategory(fetchAgeCategoryUseCase.getUserAgeCategory().toCategory())
    }

    private fun setupLogging() {
        // Every configure run installs a new Logger. Each message is printed with a "Tracker "
        // prefix and also written through writeLogUseCase.
        tracker.setLogger(object : Logger {
            override fun log(message: String) {
                println("Tracker $message")
                writeLogUseCase.log(message)
            }
        })
    }

    /**
     * true enables the tracker and false disables it.
     */
    override fun onConnectivityChanged(connected: Boolean) =
        tracker.setEnabled(connected)

    // Maps consent changes to the tracker they affect, skipping vendors that have no tracker.
    private class ConsentTrackerFlow(
        private val upstream: Flow<ConsentChange>
    ) : Flow<TrackingProvider> {
        override suspend fun collect(collector: FlowCollector<TrackingProvider>) {
            // A vendor that maps to null emits nothing, e.g. Youbora or Estat.
            upstream.collect { consentChange ->
                consentChange.vendor.toTrackerType()?.let { mapped ->
                    collector.emit(mapped)
                }
            }
        }
    }
}

/*
 * Produces the licenses screen states for the consent gate and handles license button presses.
 * start checks that the app is in the Licenses state, emits Loading, then fetches licenses and
 * maps them through LicenseMapper with itself as executor, gated on the app state type. Buttons
 * built by the mapper call back into execute.
 */
package licenses

import app.catalog.License
import app.state.AppState
import app.state.PlayerCommands
import app.state.PlayerUiState
import app.utils.JobLauncher
import consent.gate.state.ConsentGateScreenState
import consent.gate.state.ConsentGateStateSource
import domain.usecases.FetchLicensesUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

internal class LicensesViewModelImpl(
    private val fetchLicensesUseCase: FetchLicensesUseCase,
    private val mapper: LicenseMapper,
    private val appStateMachine: PlayerCommands,
    private val coroutineScope: CoroutineScope,
) : ConsentGateStateSource, LicenseExecutor {

    private val stateScope = JobLauncher(coroutineScope)


    // Emits the screen states only while the app is in the Licenses state.
    override fun start(): Flow<ConsentGateScreenState> =
        runCatching {
            // Reads uiState when PlayerUiState is a subtype of the Licenses superclass, else
            // state; a failed cast is caught by runCatching and yields an empty flow.
            if (AppState.Licenses::class.java.superclass.isAssignableFrom(PlayerUiState::class.java)) {
                appStateMachine.uiState as AppState.Licenses
            } else {
                appStateMachine.state as AppState.Licenses
            }
        }.mapCatching { _ ->
            flow<ConsentGateScreenState> {
                emit(ConsentGateScreenState.Loading)

                // A failed fetch emits nothing more, so the screen stays on Loading.
                fetchLicensesUseCase.fetchLicenses()
                    .map { mapper.map(it, executor = this@LicensesViewModelImpl) }
                    .onSuccess { emit(it) }
            }.combine(
                if (AppState.Licenses::class.java.superclass.isAssignableFrom(PlayerUiState::class.java)) {
                    // Only changes of state type pass, and combine waits for a first app state
                    // before emitting anything.
                    appStateMachine.uiStateFlow.distinctUntilChangedBy { it::class }
                } else {
                    appStateMachine.stateFlow.distinctUntilChangedBy { it::class }
                }
            ) { screenState, appState -> screenState to appState }
                .filter { it.second is AppState.Licenses }
                .map { it.first }
        }
            .getOrDefault(emptyFlow())

    override fun execute(license: License) {
        // Logs the pressed license by its id and title.
        appStateMachine.logEvent(license.id, license.title)
    }
}

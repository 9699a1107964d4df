/*
 * Turns the app's current dashboard-info state into a flow of Notice values that ends once the app
 * state switches to another kind. start reads the current state from either uiState or state,
 * depending on a reflective superclass check, and falls back to a single Notice.Hidden if that
 * read or cast throws. restrictToAppState then pairs one Data notice with the matching state flow,
 * and dismiss releases the state machine.
 */
package dashboard.information

import app.state.AppState
import app.state.AppStateValue
import app.state.PlayerCommands
import app.state.PlayerUiState
import app.utils.JobLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.*

internal class DashboardInformationViewModelImpl(
    private val appStateMachine: PlayerCommands,
    private val coroutineScope: CoroutineScope
) : NoticePresenter {
    private val stateFlows = JobLauncher(coroutineScope)

    override fun start(): Flow<Notice> {
        val appState = runCatching {
            // The same reflective test is repeated in restrictToAppState, so both places read from
            // the same source: the UI state or the plain state.
            if (AppState.Dashboard.DashboardInfo::class.java.superclass.isAssignableFrom(PlayerUiState::class.java)) {
                appStateMachine.uiState as AppState.Dashboard.DashboardInfo
            } else {
                appStateMachine.state as AppState.Dashboard.DashboardInfo
            }
        }

        // Any exception caught by runCatching, such as a failed cast when the app is not in
        // DashboardInfo, produces a one-element flow of Notice.Hidden.
        val titleMetadatas = appState
            .mapCatching { restrictToAppState(it) }
            .getOrDefault(flowOf(Notice.Hidden))

        return titleMetadatas
    }


    private fun restrictToAppState(appState: AppStateValue): Flow<Notice> {
        // Completes the flow once the app leaves the dashboard information state
        val beforeClose: Flow<AppStateValue> = if (AppState.Dashboard.DashboardInfo::class.java.superclass.isAssignableFrom(PlayerUiState::class.java)) {
            appStateMachine.uiStateFlow.distinctUntilChangedBy { it::class }
        } else {
            appStateMachine.stateFlow.distinctUntilChangedBy { it::class }
        }
        val info = flow { emit(toInformation(appState as AppState.Dashboard.DashboardInfo)) }
        // combine re-pairs the single Data value with each new state class, and takeWhile ends the
        // flow at the first pair whose state is not DashboardInfo.
        return info.combine(beforeClose) { first, second -> first to second }
            .takeWhile { it.second is AppState.Dashboard.DashboardInfo }
            .map { it.first }
    }

    private fun toInformation(appState: AppState.Dashboard.DashboardInfo): Notice.Data = Notice.Data(
        title = appState.title,
        info = appState.description,
    )

    override fun dismiss() {
        appStateMachine.release()
    }
}

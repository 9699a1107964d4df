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
        // If the current state is not DashboardInfo, the cast throws and is caught here, so start
        // emits only Hidden and then completes.
        val appState = runCatching {
            // Reads the UI state when PlayerUiState is DashboardInfo's superclass or a subtype of
            // it, and the raw state otherwise.
            if (AppState.Information.DashboardInfo::class.java.superclass.isAssignableFrom(PlayerUiState::class.java)) {
                appStateMachine.getUiState() as AppState.Information.DashboardInfo
            } else {
                appStateMachine.getState() as AppState.Information.DashboardInfo
            }
        }

        val titleMetadatas = appState
            .mapCatching { restrictToAppState(it) }
            .getOrDefault(emptyFlow())

        return titleMetadatas
            .onStart { emit(Notice.Hidden) }
    }


    private fun restrictToAppState(appState: AppStateValue): Flow<Notice> {
        // Completes the flow once the app leaves the dashboard information state
        val beforeClose: Flow<AppStateValue> = if (AppState.Information.DashboardInfo::class.java.superclass.isAssignableFrom(PlayerUiState::class.java)) {
            // Only a change of state class re-emits, so updates within DashboardInfo do not
            // rebuild the pair.
            appStateMachine.getUiStateFlow().distinctUntilChangedBy { it::class }
        } else {
            appStateMachine.getStateFlow().distinctUntilChangedBy { it::class }
        }
        // The details are built once from the state captured at start, not from later updates.
        val info = flow { emit(toInformation(appState as AppState.Information.DashboardInfo)) }
        // combine waits for both flows, and takeWhile completes the stream on the first
        // non-DashboardInfo state.
        return info.combine(beforeClose) { first, second -> first to second }
            .takeWhile { it.second is AppState.Information.DashboardInfo }
            .map { it.first }
    }

    private fun toInformation(appState: AppState.Information.DashboardInfo): Notice.Details = Notice.Details(
        title = appState.title,
        info = appState.description,
    )

    override fun dismiss() {
        appStateMachine.release()
    }
}

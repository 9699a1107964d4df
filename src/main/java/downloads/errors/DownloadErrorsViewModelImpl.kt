/*
 * Turns failed downloads into one formatted text stream that emits only while the app is in the
 * DownloadErrors state. start first casts the current state to DownloadErrors and returns an empty
 * flow if that cast fails. A reflective superclass test decides whether the UI state or the plain
 * state source is used. It then pairs a single fetch from the use case with the chosen state
 * stream.
 */
package downloads.errors

import app.state.AppState
import app.state.PlayerCommands
import app.state.PlayerUiState
import app.utils.JobLauncher
import ixsalia.FetchFailedDownloadsUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.*

class DownloadErrorsViewModelImpl(
    private val appStateMachine: PlayerCommands,
    private val fetchFailedDownloadsUseCase: FetchFailedDownloadsUseCase,
    private val coroutineScope: CoroutineScope,
) : DownloadErrorsProvider {

    private val errorsFlow = JobLauncher(coroutineScope)

    override fun start(): Flow<String> {
        // Read from the UI state when DownloadErrors belongs to the PlayerUiState hierarchy, otherwise from the app state
        val uiState = runCatching {
            if (AppState.DownloadErrors::class.java.superclass.isAssignableFrom(PlayerUiState::class.java)) {
                appStateMachine.uiState as AppState.DownloadErrors
            } else {
                appStateMachine.state as AppState.DownloadErrors
            }
        }

        // If the state is not a DownloadErrors, the cast fails and an empty flow is returned.
        return uiState.mapCatching {
            // The reflective test repeats here to pick the matching stream, and a change only
            // counts when the state's class differs.
            val appState = if (AppState.DownloadErrors::class.java.superclass.isAssignableFrom(PlayerUiState::class.java)) {
                appStateMachine.uiStateFlow.distinctUntilChangedBy { it::class }
            } else {
                appStateMachine.stateFlow.distinctUntilChangedBy { it::class }
            }
            val downloadErrorsFlow =
                flow {
                    emit(getDownloadErrors())
                }
            // combine waits until both sources have emitted, then re-pairs the one fetched string
            // with each new state, so a DownloadErrors, other, DownloadErrors sequence emits the
            // same text twice.
            downloadErrorsFlow.combine(appState) { errors, uiState -> errors to uiState }
                .filter { (_, uiState) -> uiState is AppState.DownloadErrors }
                .map { (errors, _) -> errors }
        }.getOrDefault(emptyFlow())
    }

    private suspend fun getDownloadErrors(): String {
        val result = fetchFailedDownloadsUseCase.run()
        // A failed fetch becomes an empty list, so the flow then emits an empty string.
        val errorsList = result.getOrElse { emptyList() }
        // Each record becomes one line of fields, and records are separated by a blank line.
        return errorsList.joinToString("\n\n") {
            "videoId=${it.videoId}, videoTitle=${it.title}, " +
                "programId=${it.programId}, programTitle=${it.programTitle}, downloadRights=${it.downloadRights}"
        }
    }
}

/*
 * Streams log text while the app is in the LogViewer state. start picks the player UI state source
 * or the general one, checks that the current state is LogViewer, then pairs a single log read
 * with state changes and passes the logs on only while the state is LogViewer. Any failure while
 * building the flow gives an empty flow instead.
 */
package app.logviewer

import app.state.AppState
import app.state.PlayerCommands
import app.state.PlayerUiState
import app.utils.JobLauncher
import domain.usecases.GetLogsUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class LogViewerViewModelImpl(
    private val appStateMachine: PlayerCommands,
    private val readLogUseCase: GetLogsUseCase,
    private val coroutineScope: CoroutineScope
) : LogViewerViewModel {
    private val logFlow = JobLauncher(coroutineScope)

    override fun start(): Flow<String> {
        // The player state source is used when the base type of LogViewer also covers PlayerUiState
        val usesPlayerState =
            AppState.LogViewer::class.java.superclass.isAssignableFrom(PlayerUiState::class.java)

        // The cast fails unless the current state is LogViewer; that failure is kept in the
        // Result, not thrown here.
        val currentState: Result<AppState.LogViewer> =
            runCatching {
                if (usesPlayerState) {
                    appStateMachine.uiState as AppState.LogViewer
                } else {
                    appStateMachine.state as AppState.LogViewer
                }
            }

        return runCatching {
            // Rethrows that failure so the outer runCatching returns emptyFlow rather than a
            // stream.
            currentState.getOrThrow()
            val stateChanges = if (usesPlayerState) {
                appStateMachine.uiStateFlow.distinctUntilChangedBy { it::class }
            } else {
                appStateMachine.stateFlow.distinctUntilChangedBy { it::class }
            }
            
            // Logs are read once per collection; combine re-sends that same text each time the
            // state changes class.
            flow {
                emit(getLogs())
            }.combine(stateChanges) { logs, state -> logs to state }
                .filter { (_, state) -> state is AppState.LogViewer }
                .map { (logs, _) -> logs }
        }.getOrDefault(emptyFlow())
    }

    private fun getLogs(): String {
        val allLogs: List<String> = readLogUseCase.getLogs()

        // Keeps at most 100 entries, each cut to 100 characters; with 150 entries the text ends
        // with the separator and the default "..." marker.
        val fewLogs = allLogs.joinToString(separator = "\n\n", limit = 100) {
            it.take(100)
        }
        return fewLogs
    }
}

/*
 * Launches a job that first requires the current state to cast to ConsentCollection. Only then
 * does it run the caller's collect block, and it calls refresh only if that block succeeds. Every
 * failure is kept inside runCatching and dropped, so a mismatch or error simply skips the
 * remaining steps.
 */
package consent

import app.state.AppState
import app.state.PlayerCommands
import app.state.PlayerUiState
import app.utils.JobLauncher
import consent.gate.ResultFlow
import kotlinx.coroutines.CoroutineScope

class ConsentCollectionViewModelImpl(
    private val appStateMachine: PlayerCommands,
    private val coroutineScope: CoroutineScope,
) : ResultFlow {

    private val launcher = JobLauncher(coroutineScope)

    override fun collectResults(collect: suspend () -> Unit) {
        launchInScope {
            runCatching {
                // Reads the state source matching the expected state's parent type
                if (AppState.Consent.ConsentCollection::class.java.superclass.isAssignableFrom(PlayerUiState::class.java)) {
                    appStateMachine.uiState as AppState.Consent.ConsentCollection
                } else {
                    appStateMachine.state as AppState.Consent.ConsentCollection
                }
            }.onSuccess {
                runCatching {
                    collect.invoke()
                }.onSuccess {
                    appStateMachine.refresh()
                }
            }
        }
    }

    fun launchInScope(block: suspend () -> Unit) {
        launcher.launch(block)
    }
}

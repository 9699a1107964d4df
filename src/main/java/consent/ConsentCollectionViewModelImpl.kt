package consent

import app.state.AppState
import app.state.PlayerCommands
import app.state.UiState
import app.utils.JobLauncher
import consent.gate.ResultFlow
import kotlinx.coroutines.CoroutineScope

class ConsentCollectionViewModelImpl(
    private val appStateMachine: PlayerCommands,
    private val coroutineScope: CoroutineScope,
) : ResultFlow {

    private val launcher = JobLauncher(coroutineScope)

    /**
     * Any cast or collect failure is swallowed; collect runs only while the state is
     * ConsentCollection, and refresh only after collect succeeds.
     */
    override fun start(collect: suspend () -> Unit) {
        launchInScope {
            runCatching {
                // Reads the state source matching the expected state's parent type
                if (AppState.ConsentState.ConsentCollection::class.java.superclass.isAssignableFrom(UiState::class.java)) {
                    appStateMachine.getUiState() as AppState.ConsentState.ConsentCollection
                } else {
                    appStateMachine.state as AppState.ConsentState.ConsentCollection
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

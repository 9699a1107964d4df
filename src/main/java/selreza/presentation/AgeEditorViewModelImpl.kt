package selreza.presentation

import ixvevia.AgeSelectionStarter
import ixvevia.AgeSelectionState
import app.state.AppState
import app.state.AppStateValue
import app.state.PlayerCommands
import app.state.PlayerUiState
import app.utils.JobLauncher
import domain.usecases.FetchUserAgeCategoryUseCase
import domain.usecases.StoreUserAgeUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.takeWhile

internal class AgeEditorViewModelImpl(
    private val storeUserAgeUseCase: StoreUserAgeUseCase,
    private val fetchUserAgeCategoryUseCase: FetchUserAgeCategoryUseCase,
    private val soundPlayer: SoundController,
    private val appStateMachine: PlayerCommands,
    private val tracker: AgeChangeTracker,
    private val ageEditorMapperFactory: ActionFactory,
    private val coroutineScope: CoroutineScope
) : AgeSelectionStarter, ActionExecutor {

    private val serialExecutor = JobLauncher(coroutineScope)

    private fun resetAppState() {
        appStateMachine.dismissError()
    }

    private fun currentAge(): Int = fetchUserAgeCategoryUseCase.getUserAgeCategory().age

    private suspend fun storeNewAge(newAge: Int): Result<Unit> = storeUserAgeUseCase.storeUserAge(newAge)

    override fun preSelect(age: Int) {
        soundPlayer.playSoundForAge(age)
    }

    override fun cancel() {
        soundPlayer.playSound()
        resetAppState()
    }

    /**
     * Runs through serialExecutor. currentAge() is read before storeNewAge, so the tracker gets
     * the previous age along with the new one.
     */
    override fun select(age: Int) {
        launchInScope {
            tracker.confirmAgeChange(currentAge(), age)
            storeNewAge(age)
            soundPlayer.playEndSounds()
            resetAppState()
        }
    }

    // Emits the edition only while the app stays in the age edition state; empty if it is not in it.
    override fun start(): Flow<AgeSelectionState> = runCatching {
        // Reads uiState when Stacked's superclass is a supertype of PlayerUiState, otherwise
        // state. A failed cast makes start() return an empty flow.
        when {
            AppState.Stacked::class.java.superclass.isAssignableFrom(PlayerUiState::class.java) -> appStateMachine.uiState as AppState.Stacked
            else -> appStateMachine.state as AppState.Stacked
        }
    }.mapCatching {
        // Cold flow: each collection reads the age, tracks the start and plays start sounds, then
        // emits one edition.
        val states = flow<AgeSelectionState> {
            val age = currentAge()
            tracker.startAgeChange(age)
            soundPlayer.playStartSounds()
            emit(createEdition(age))
        }

        val fetchLatestState: Flow<AppStateValue> = when {
            AppState.Stacked::class.java.superclass.isAssignableFrom(PlayerUiState::class.java) -> {
                appStateMachine.uiStateFlow.distinctUntilChangedBy { it::class }
            }
            else -> appStateMachine.stateFlow.distinctUntilChangedBy { it::class }
        }

        // combine emits only after both flows have emitted. takeWhile completes the flow once the
        // app state is no longer Stacked, and class-based distinct filtering ignores updates of
        // the same state type.
        states.combine(fetchLatestState) { it, appState -> it to appState }
            .takeWhile { it.second is AppState.Stacked }
            .map { it.first }
    }.getOrDefault(emptyFlow())

    private fun createEdition(startAge: Int) = ageEditorMapperFactory.create(this).buildAction(startAge)

    fun launchInScope(block: suspend () -> Unit) {
        serialExecutor.launch(block)
    }
}

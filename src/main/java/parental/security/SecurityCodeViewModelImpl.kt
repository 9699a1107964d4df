/*
 * Drives a parental security-code screen: submitted strings are parsed to integers, emitted into a
 * shared flow and folded by scan into a SecurityCodeState checked against a word set picked when
 * start is called. Each folded state plays sounds or reports events according to its check result,
 * then is mapped to a view state. That stream is combined with the player's state and only passes
 * while the app is in AppState.Parental. Because inputFlow keeps no replay, digits submitted
 * before start's flow is collected are lost.
 */
package parental.security

import app.catalog.ResultStatus
import app.state.AppState
import app.state.AppStateValue
import app.state.PlayerCommands
import app.state.PlayerUiState
import app.utils.JobLauncher
import domain.usecases.CheckPasswordUseCase
import domain.usecases.WordSetProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan
import input.InputController
import input.InputState

/**
 * @param fetchPasswordUseCase :  Fetch the password to compare against
 * @param checkPasswordUseCase : check if the input password matches the actual password
 * */

class SecurityCodeViewModelImpl(
    private val fetchPasswordUseCase: WordSetProvider,
    private val checkPasswordUseCase: CheckPasswordUseCase,
    private val tracker: ParentalControlEventReporter,
    private val soundPlayer: ParentalControlSoundPlayer,
    private val mapper: SecurityCodeViewStateMapper,
    private val appStateMachine: PlayerCommands,
    private val coroutineScope: CoroutineScope
) : InputController, SecurityCodeExecutor {

    private val serialQueue = JobLauncher(coroutineScope)

    /**
     * Without a buffer, each emit suspends until active collectors have taken the digit.
     */
    private val inputFlow: MutableSharedFlow<Int> = MutableSharedFlow()

    private fun handleCheckResult(check: ResultStatus) {
        when (check) {
            ResultStatus.Incomplete -> Unit
            ResultStatus.Success -> {
                soundPlayer.playIntroSound()
                appStateMachine.toggleRepeat()
            }

            ResultStatus.Fail -> {
                tracker.trackError()
                soundPlayer.playErrorSound()
            }
        }
    }

    /**
     * Example: with input [1, 2] and digit 3, the check sees [1, 2, 3]; Incomplete or Success
     * keeps [1, 2, 3], while Fail resets input to an empty list so the next digit starts a new
     * attempt.
     */
    private fun reduceState(state: SecurityCodeState, input: Int): SecurityCodeState {
        val result = checkPasswordUseCase.checkPassword(state.password, state.input + input)
        return when (result) {
            ResultStatus.Incomplete, ResultStatus.Success -> state.copy(
                input = state.input + input, check = result
            )

            ResultStatus.Fail -> state.copy(input = emptyList(), check = result)
        }
    }

    /**
     * Evaluated once per start call as the scan seed, so one word set serves that whole flow.
     */
    private fun initialState() =
        SecurityCodeState(fetchPasswordUseCase.pickWordSet(), listOf(), ResultStatus.Incomplete)

    override fun cancel() {
        soundPlayer.playIntroSound()
        appStateMachine.release()
    }

    override fun start(): Flow<InputState> {
        val states = inputFlow
            .onEach {
                // Plays for every digit before checking, including one that then fails.
                soundPlayer.playSuccessSound()
            }
            .scan(initialState()) { state, input ->
                reduceState(state, input)
            }.onEach { state ->
                handleCheckResult(state.check)
            }.map { state ->
                mapper.toViewState(state, this)
            }.onStart {
                tracker.trackShow()
                soundPlayer.playSounds()
            }
        // Only emit view states while the app is in the parental state
        val appStates: Flow<AppStateValue> =
            if (AppState.Parental::class.java.superclass.isAssignableFrom(PlayerUiState::class.java)) {
                appStateMachine.uiStateFlow.distinctUntilChangedBy { it::class }
            } else {
                appStateMachine.stateFlow.distinctUntilChangedBy { it::class }
            }
        // Nothing emits until both flows have produced a value; view states arriving outside
        // Parental are dropped, not held back.
        return combine(
            states,
            appStates
        ) { state, appState ->
            Pair(state, appState)
        }.filter { (_, appState) -> appState is AppState.Parental }
            .map { (state, _) -> state }
    }

    override fun submit(value: String) {
        launchSerial {
            // Non-numeric text is ignored, and "12" becomes one input of 12 rather than two
            // digits.
            val inputNumber = value.toIntOrNull() ?: return@launchSerial
            inputFlow.emit(inputNumber)
        }
    }

    fun launchSerial(block: suspend () -> Unit) {
        serialQueue.launch(block = block)
    }
}

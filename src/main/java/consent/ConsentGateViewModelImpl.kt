/*
 * Drives a parental gate in which the user must answer a multiplication before going on. Answers
 * passed to submitAnswer go into a shared flow that start() folds into a state of current problem
 * plus check result; that state is mapped to view state and only shown while the player state is
 * the consent gate. A correct answer tells the player commands to skip ahead instead of being
 * shown. The flow from start() has to be collected before answers are submitted, since the shared
 * flow keeps no replay and an answer sent with no collector is lost.
 */
package consent

import app.state.AppState
import app.state.PlayerCommands
import app.state.PlayerUiState
import app.tracking2.TrackingEventSender
import app.utils.JobLauncher
import consent.gate.ConsentGateController
import consent.gate.ConsentGateViewState
import domain.multiplication.AnswerChecker
import domain.multiplication.Multiplication
import domain.multiplication.MultiplicationSelector
import domain.multiplication.ResultStatus
import domain.multiplication.ResultStatus.Fail
import domain.multiplication.ResultStatus.MissingDigits
import domain.multiplication.ResultStatus.Success
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan

internal class ConsentGateViewModelImpl(
    private val getMultiplicationUseCase: MultiplicationSelector,
    private val validateMultiplicationUseCase: AnswerChecker,
    private val appStateMachine: PlayerCommands,
    private val eventTracker: TrackingEventSender,
    private val mapper: ConsentGateMapper,
    private val coroutineScope: CoroutineScope
) : ConsentGateController {

    private val jobRunner = JobLauncher(coroutineScope)

    /**
     * Has no replay or buffer, so each emit reaches only collectors active at that moment.
     */
    private val submittedResults: MutableSharedFlow<String> = MutableSharedFlow()

    fun launchInScope(block: suspend () -> Unit) {
        jobRunner.launch(block)
    }

    /**
     * Used as a filter predicate: returns true only for Success, and calls skipNext as a side
     * effect, so a solved state is dropped from the view stream.
     */
    private fun onCheckResult(it: ResultStatus): Boolean = when (it) {
        Success -> {
            appStateMachine.skipNext()
            true
        }
        else -> false
    }

    /**
     * On Fail a new problem is picked, based on the one just failed, and the state carries Fail;
     * MissingDigits and Success keep the same problem and only update the check.
     */
    private fun recomputeState(oldState: ConsentGateState, input: String): ConsentGateState =
        validateInput(oldState, input).run {
            when (this) {
                Fail -> ConsentGateState(oldState.multiplication.computeMultiplication(), this)
                MissingDigits,
                Success -> oldState.copy(check = this)
            }
        }

    private fun validateInput(state: ConsentGateState, input: String): ResultStatus =
        validateMultiplicationUseCase.check(AnswerChecker.Input(state.multiplication, input))

    private fun Multiplication?.computeMultiplication() = getMultiplicationUseCase.nextMultiplication(this)

    /**
     * Passing null asks the selector for a first problem with no previous one, and MissingDigits
     * marks that nothing has been answered yet.
     */
    private fun initialState() =
        ConsentGateState(null.computeMultiplication(), MissingDigits)

    override fun start(): Flow<ConsentGateViewState> {
        // A successful check advances the app state and is not emitted
        val state = submittedResults
            .scan(initialState()) { t, w -> recomputeState(t, w) }
            .filter { !onCheckResult(it.check) }

        val viewState = state
            .map { t -> mapper.toUiState(t) }

        // Uses uiStateFlow when the gate state's superclass is a supertype of PlayerUiState, and
        // stateFlow otherwise; either is reduced to changes of state class.
        val playerState =
            if (AppState.Consent.ConsentGate::class.java.superclass.isAssignableFrom(PlayerUiState::class.java)) {
                appStateMachine.uiStateFlow.distinctUntilChangedBy { it::class }
            } else {
                appStateMachine.stateFlow.distinctUntilChangedBy { it::class }
            }

        // Only emit while the app is on the consent gate
        return viewState
            .combine(playerState) { w, x -> w to x }
            .filter { it.second is AppState.Consent.ConsentGate }
            .map { it.first }
            .onStart { eventTracker.trackEvent(TrackingEvent.Screen.ConsentParentalGate) }
    }

    override fun submitAnswer(submittedResult: String) {
        launchInScope { submittedResults.emit(submittedResult) }
    }
}

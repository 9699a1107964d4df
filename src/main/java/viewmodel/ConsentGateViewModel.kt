/*
 * Holds the current multiplication and the last check in one ConsentGateState, replaces that state
 * on each input, and pushes the mapped text and error flag to the view. Only a success advances
 * the consent journey; the success state itself stays in place afterwards.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import consent.ConsentGateMapper
import consent.ConsentGateState
import domain.multiplication.AnswerChecker
import domain.multiplication.MultiplicationSelector
import domain.multiplication.ResultStatus
import privacy.ConsentJourney

/**
 * The TV's parental gate: a multiplication the parent answers on the digit pad. The right answer
 * moves on to the parent's confirmation; a wrong one (as many digits as the product) shows the
 * error with a new multiplication; a shorter answer waits for more digits.
 */
class ConsentGateViewModel(
    private val selector: MultiplicationSelector,
    private val checker: AnswerChecker,
    private val mapper: ConsentGateMapper,
    private val journey: ConsentJourney,
) : ViewModel() {

    data class ViewState(val message: String, val isError: Boolean)

    /**
     * The first multiplication is chosen with no previous one passed, and the check starts as
     * MissingDigits.
     */
    private var state = ConsentGateState(selector.nextMultiplication(null), ResultStatus.MissingDigits)
    private val states = MutableLiveData(state.toViewState())

    fun viewState(): LiveData<ViewState> = states

    fun submitInput(input: String) {
        val check = checker.check(AnswerChecker.Input(state.multiplication, input))
        state = when (check) {
            // Only a Fail draws a new multiplication, handing the old one to the selector; every
            // other result keeps the multiplication and records the check.
            ResultStatus.Fail -> ConsentGateState(selector.nextMultiplication(state.multiplication), check)
            else -> state.copy(check = check)
        }
        states.value = state.toViewState()
        // The view state is published before the journey moves, so the view receives the success
        // state first.
        if (check == ResultStatus.Success) journey.moveTo(ConsentJourney.Step.ParentConfirmation)
    }

    private fun ConsentGateState.toViewState() =
        mapper.toUiState(this).let { ViewState(it.multiplicationText, it.resultIsWrong) }
}

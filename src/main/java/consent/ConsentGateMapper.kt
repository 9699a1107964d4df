/*
 * Turns a ConsentGateState into a ConsentGateViewState. The question shows both factors through
 * toInt, so factors 3 and 4 give "3 x 4 = ?". The wrong-result flag is true only for
 * ResultStatus.Fail.
 */
package consent

import consent.gate.ConsentGateViewState
import domain.multiplication.Multiplication
import domain.multiplication.ResultStatus

class ConsentGateMapper {

    fun toUiState(consentGateState: ConsentGateState): ConsentGateViewState {

        return ConsentGateViewState(
            multiplicationText = formatQuestion(consentGateState.multiplication),
            resultIsWrong = isFailed(consentGateState.check)
        )
    }
    private fun isFailed(multiplicationCheck: ResultStatus): Boolean {
        return multiplicationCheck == ResultStatus.Fail
    }


    private fun formatQuestion(multiplication: Multiplication?): String {
        // A null multiplication yields an empty question string.
        return multiplication?.let {  multiplication ->
             "${multiplication.factors.first.toInt()} x ${multiplication.factors.second.toInt()} = ?"
        } ?: ""
    }
}

/*
 * Pairs the gate's multiplication question with its result status.
 */
package consent

import domain.multiplication.Multiplication
import domain.multiplication.ResultStatus

data class ConsentGateState(
    val multiplication: Multiplication,
    val check: ResultStatus,
)

/*
 * Grades a typed answer to a multiplication by comparing the submitted text with the product's
 * decimal string, reporting success, failure or a still-incomplete answer.
 */
package domain.multiplication

import domain.multiplication.ResultStatus.Fail
import domain.multiplication.ResultStatus.MissingDigits
import domain.multiplication.ResultStatus.Success

class AnswerChecker {
    data class Input(val multiplication: Multiplication, val submittedResult: String)

    fun check(input: Input): ResultStatus =
        when {
            input.submittedResult.isEmpty() -> MissingDigits
            parseIntOrNull(input.submittedResult) == null -> Fail
            /**
             * A numeric answer shorter than the product counts as incomplete. For 25 × 3 = 75, "7"
             * gives MissingDigits, while "076" reaches the string comparison and gives Fail.
             */
            input.submittedResult.length < input.multiplication.product.toString().length ->
                MissingDigits
            input.submittedResult == input.multiplication.product.toString() -> Success
            else -> Fail
        }
}

/*
 * Compares entered integers with a WordSet's item values: Incomplete while input is shorter,
 * Success only on an exact, order-sensitive match, and Fail on mismatch or any exception.
 */
package domain.usecases

import app.catalog.ResultStatus
import app.catalog.WordSet

class CheckPasswordUseCase {
    fun checkPassword(
        password: WordSet,
        input: List<Int>
    ): ResultStatus =
        runCatching {
            // Longer input is not truncated: a 3-item password with input [1,2,3,4] compares
            // unequal and yields Fail.
            if (input.size >= password.items.size) {
                if (matchesPassword(input, password)) {
                    ResultStatus.Success
                } else {
                    ResultStatus.Fail
                }
            } else {
                ResultStatus.Incomplete
            }
        }
            .getOrDefault(ResultStatus.Fail)

    private fun matchesPassword(input: List<Int>, password: WordSet): Boolean {
        val passwordItems = password.items.map { item -> item.value }
        return passwordItems == input
    }
}

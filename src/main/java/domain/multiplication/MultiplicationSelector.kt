/*
 * Picks a random multiplication from a fixed list of ten factor pairs, optionally leaving out a
 * given one so that two picks in a row can differ.
 */
package domain.multiplication

import kotlin.random.Random

class MultiplicationSelector {

    private val multiplications =
        listOf(
            25 to 3, 12 to 2, 16 to 2,
            11 to 9, 31 to 2, 15 to 3,
            30 to 3, 20 to 4, 12 to 4, 45 to 2,
        )

    /**
     * Matching compares ordered pairs, so a Multiplication with factors 3 to 25 removes nothing.
     * With null, the full list comes back.
     */
    private fun excluding(multiplicationToFilterOut: Multiplication?): List<Pair<Int, Int>> {
        return multiplicationToFilterOut?.let { multiplicationToFilterOut ->
            multiplications.filter { it != multiplicationToFilterOut.factors }
        } ?: multiplications
    }

    // Falls back to 45 × 2 when no multiplication can be picked.
    fun nextMultiplication(multiplicationToFilterOut: Multiplication?): Multiplication =
        runCatching { Multiplication(excluding(multiplicationToFilterOut).random(Random)) }
            .getOrElse { Multiplication(45 to 2) }
}

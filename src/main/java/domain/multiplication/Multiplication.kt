/*
 * Holds an ordered pair of factors and computes their product once, at construction.
 */
package domain.multiplication

data class Multiplication(val factors: Pair<Int, Int>) {
    val product = factors.first * factors.second
}

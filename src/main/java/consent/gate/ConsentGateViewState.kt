/*
 * Holds the multiplication text to show and whether the last result was wrong.
 */
package consent.gate

data class ConsentGateViewState(
    val multiplicationText: String,
    val resultIsWrong: Boolean
)

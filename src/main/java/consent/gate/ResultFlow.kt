/*
 * Takes a suspending callback with no arguments and no result.
 */
package consent.gate

interface ResultFlow {
    fun collectResults(collect: suspend () -> Unit)
}

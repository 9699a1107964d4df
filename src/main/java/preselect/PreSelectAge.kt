/*
 * A single-method interface, so callers can pass a lambda.
 */
package preselect

/** Told each age the focus moves to on the TV age choice, before one is chosen. */
fun interface PreSelectAge {
    fun onPreSelect(age: Int)
}

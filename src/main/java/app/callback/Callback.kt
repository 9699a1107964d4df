/*
 * Declares a single no-argument action that callers trigger through run.
 */
package app.callback

interface Callback {
    fun run()
}

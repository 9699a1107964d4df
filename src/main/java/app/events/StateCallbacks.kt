/*
 * Declares two no-argument hooks, onStart and onStop, that implementers supply.
 */
package app.events

interface StateCallbacks {

    fun onStart()
    fun onStop()
}

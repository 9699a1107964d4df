/*
 * One method, so a lambda can stand for the listener.
 */
package timerui

/** The host of the TV timer screen, told when it is left: [continueWatching] false when the child goes back. */
fun interface TvTimerListener {
    fun onTimerDismissed(continueWatching: Boolean)
}

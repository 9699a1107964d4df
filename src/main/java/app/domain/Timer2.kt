/*
 * Countdown contract: configure the seconds and a callback, then start, stop or query the timer.
 */
package app.domain

interface Timer2 {
    fun configure(totalSeconds: Int, callback: () -> Unit)
    fun start()
    fun stop()
    fun isStopped(): Boolean
    fun getRemainingTimeInSeconds(): Int
}

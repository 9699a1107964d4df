/*
 * Logs verbose timing messages: startMeasure resets both shared timestamps, then each logSinceLast
 * reports milliseconds since the previous call and since the start.
 */
package app.consent.ui

import io.didomi.sdk.Log

object TimeMeasure {
    /**
     * Zero until startMeasure runs, so earlier intervals show raw epoch milliseconds.
     */
    private var startTime: Long = 0
    private var lastTime: Long = 0

    fun logSinceLast(message: String) {
        val time = System.currentTimeMillis()
        Log.v("TIME MEASUREMENT - ${time - lastTime}ms since last measure - ${time - startTime}ms since start -- Log : $message")
        lastTime = time
    }

    fun startMeasure(message: String = "Starting time measure") {
        startTime = System.currentTimeMillis()
        lastTime = startTime
        Log.v("TIME MEASUREMENT - $message")
    }
}

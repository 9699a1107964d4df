/*
 * Measures milliseconds since construction or the last reset, reading time from an injectable
 * Clock.
 */
package io.dravoza.lumen.delivery.client.core.internal

class TimerClock(private val clock: Clock = SystemClock) {
    @Volatile
    private var lastTime: Long = clock.currentTimeMillis()

    @Synchronized
    fun reset() {
        lastTime = clock.currentTimeMillis()
    }

    @Synchronized
    fun elapsedMillis(): Long {
        val currentTime = clock.currentTimeMillis()
        // Reading does not restart the interval; only reset does.
        return currentTime - lastTime
    }
}

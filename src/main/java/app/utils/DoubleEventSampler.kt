package app.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

internal class DoubleEventSampler<T>(
    private val samplingWindowInMs: Long,
    private val ticker: DurationProvider,
    private val input: Flow<T>,
) {
    /**
     * MIN_VALUE means no value seen yet, so the first value is never a double event.
     */
    private var lastEmitTime = Long.MIN_VALUE

    // Keeps a value only when no other value was kept within the sampling window before it.
    fun onlyFirstInTimeWindow(): Flow<T> {
        return input.mapNotNull { value ->
            val currentTime = ticker.timeMillis

            // With window 300 and a kept value at 1000, a value at 1300 is dropped and one at 1301
            // is kept.
            val isDoubleEvent = lastEmitTime != Long.MIN_VALUE &&
                currentTime - lastEmitTime <= samplingWindowInMs

            if (!isDoubleEvent) {
                lastEmitTime = currentTime
            }

            if (isDoubleEvent) null else value
        }
    }

    // Keeps a value only when it follows the previous value within the sampling window.
    fun skipFirstInTimeWindow(): Flow<T> {
        return input.mapNotNull { value ->
            val currentTime = ticker.timeMillis

            val isDoubleEvent = lastEmitTime != Long.MIN_VALUE &&
                currentTime - lastEmitTime < samplingWindowInMs

            // Every value restarts the window: with window 300, values at 0, 200 and 400 keep 200
            // and 400.
            lastEmitTime = currentTime

            if (isDoubleEvent) value else null
        }
    }
}

/*
 * Counts down whole seconds using one ticker that starts at construction and runs for as long as
 * the given scope does. Ticks do nothing until start points secondCallback at onTick. onTick
 * decrements remainingSeconds, and at zero it detaches itself and runs the finish callback.
 * configure must be called before start, and stop clears both callbacks and both counts.
 */
package app.domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch

class CountdownTimer(scope: CoroutineScope) : Timer2 {
    private var initialSeconds = 0
    private var remainingSeconds = 0
    private var finished = true

    // Emits once per second, the first tick without delay
    private val tickerChannel = ticker(1_000, 0)

    companion object {
        // Shared no-op used to disarm both callbacks without resorting to nulls.
        private val NO_CALLBACK = { }
    }

    private var secondCallback: () -> Unit = NO_CALLBACK
    private var finishCallback: () -> Unit = NO_CALLBACK

    init {
        scope.launch {
            // Every tick, for as long as the ticker runs (an "is empty" test ended the loop after the first one).
            for (tick in tickerChannel) {
                secondCallback()
            }
        }
    }

    private fun onTick() {
        // After configure(3, cb) and start, ticks take the count from 3 to 2, 1 and 0, and cb runs
        // on the third tick. The ticker is shared, so the first decrement lands on its next tick,
        // within a second of start.
        remainingSeconds--
        if (remainingSeconds == 0) {
            secondCallback = NO_CALLBACK
            finishCallback()
        }
    }

    override fun configure(totalSeconds: Int, callback: () -> Unit) {
        initialSeconds = totalSeconds
        remainingSeconds = totalSeconds
        finishCallback = callback
    }

    override fun start() {
        finished = false
        secondCallback = { onTick() }
    }

    override fun stop() {
        finished = true
        finishCallback = NO_CALLBACK
        secondCallback = NO_CALLBACK
        initialSeconds = 0
        remainingSeconds = 0
    }

    override fun isStopped(): Boolean {
        return finished
    }

    override fun getRemainingTimeInSeconds(): Int {
        return remainingSeconds
    }
}

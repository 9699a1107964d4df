/*
 * Calls the callback only when more than minimumIntervalInMs has passed since the last accepted
 * call, and drops other submissions.
 */
package app.utils

internal class ThrottledCallback<T : Any>(
    private val minimumIntervalInMs: Long,
    private val throttledCallback: (T) -> Unit,
) {
    private var lastCallTime = 0L

    fun submit(value: T) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastCallTime > minimumIntervalInMs) {
            lastCallTime = currentTime
            throttledCallback(value)
        }
    }
}

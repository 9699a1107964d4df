/*
 * Wraps a value for one-time handling: consume marks the event consumed before calling the
 * handler, so later calls skip it.
 */
package ui.model

import java.util.concurrent.atomic.AtomicBoolean

data class Event<T>(private val content: T) {
    private val consumed = AtomicBoolean(false)

    fun consume(handleContent: ((T) -> Unit)) {
        if (!consumed.get()) {
            consumed.set(true)
            handleContent.invoke(content)
        }
    }
}

package app.ui.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import ui.model.Event

/**
 * Binds observers to lifecycleOwner, so callbacks stop when it is destroyed. observeEvents passes
 * each payload through event.consume, which decides whether the callback runs.
 */
fun <T : Any> LiveData<Event<T>>.observeEvents(
    lifecycleOwner: LifecycleOwner,
    callback: (T) -> Unit
) {
    val observer: (Event<T>) -> Unit = { event ->
        event.consume { callback(it) }
    }
    observe(lifecycleOwner, observer)
}

fun <T> LiveData<T>.observeValues(
    lifecycleOwner: LifecycleOwner,
    callback: (T) -> Unit
) {
    val observer: (T) -> Unit = { value ->
        callback(value)
    }
    observe(lifecycleOwner, observer)
}

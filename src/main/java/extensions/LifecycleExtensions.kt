/*
 * Thin lambda adapters over LiveData.observe and Flow.asLiveData, tied to a lifecycle owner, plus
 * a variant that drops a repeated value inside a time window.
 */
package extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.Flow

/** Observes with a plain lambda, for as long as [owner] lives. */
fun <T> LiveData<T>.observe(owner: LifecycleOwner, block: (T) -> Unit) {
    observe(owner) { value -> block(value) }
}

/**
 * Same behaviour as observe above, under a different name.
 */
fun <T> LiveData<T>.observeWith(owner: LifecycleOwner, block: (T) -> Unit) {
    observe(owner) { value -> block(value) }
}

/** Collects the flow while [owner] is at least started. */
fun <T> Flow<T>.observeOn(owner: LifecycleOwner, block: (T) -> Unit) {
    // Creates a new LiveData on each call, so each call collects the flow separately.
    asLiveData().observe(owner) { value -> block(value) }
}

/** Observes [liveData] with a plain lambda, for as long as [owner] lives. */
@JvmName("observeLiveData")
fun <T> observe(liveData: LiveData<T>, owner: LifecycleOwner, block: (T) -> Unit) {
    liveData.observe(owner) { value -> block(value) }
}

/** Observes with a plain lambda; a value given again within [timeout] ms of its last delivery is not delivered twice. */
fun <T> LiveData<T>.observeWithTimeout(owner: LifecycleOwner, timeout: Long, block: (T) -> Unit) {
    // This state belongs to this one observer, captured in its closure.
    var last: T? = null
    var lastAt = 0L
    observe(owner) { value ->
        val now = android.os.SystemClock.elapsedRealtime()
        // lastAt moves on every arrival, delivered or dropped; for example, with timeout 1000, A
        // at 0 ms is delivered, A at 400 is dropped, A at 1200 is dropped (800 ms after 400), A at
        // 2300 is delivered, and a different value is always delivered.
        if (value != last || now - lastAt >= timeout) block(value)
        last = value
        lastAt = now
    }
}

/*
 * Posts the latest value to the main looper and cancels any earlier pending post.
 */
package debounce

import android.os.Handler
import android.os.Looper

/**
 * Calls [listener] with the last value once [millis] have passed without a new value, on the main
 * thread.
 */
class Debouncer<T>(
    private val millis: Long,
    private val listener: (T) -> Unit,
) {
    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    fun debounce(value: T) {
        // Cancels the previous post, so only the last value survives; for example, with millis
        // 300, values 1 then 2 sent 100 ms apart deliver only 2, 300 ms after it arrives.
        pending?.let(handler::removeCallbacks)
        pending = Runnable {
            pending = null
            listener(value)
        }.also { handler.postDelayed(it, millis) }
    }
}

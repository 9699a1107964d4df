package podcast.player

import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import com.google.common.util.concurrent.Uninterruptibles
import java.util.concurrent.ExecutionException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Receive a value from the [ListenableFuture].
 *
 * This function will not block the calling thread; the future is cancelled
 * if the waiting coroutine is cancelled.
 *
 * @param future The ListenableFuture to wait.
 * @return The value of the [ListenableFuture].
 */
suspend fun <T> await(future: ListenableFuture<T>): T {
    try {
        // If the future has already completed, this returns without suspending.
        if (future.isDone) {
            return Uninterruptibles.getUninterruptibly(future)
        }
    } catch (e: ExecutionException) {
        // ListenableFuture has already failed, extract the cause
        throw e.cause!!
    }
    // With directExecutor the listener runs on the thread that completes the future. If the future
    // finished before addListener, it runs at once.
    return suspendCancellableCoroutine { continuation ->
        future.addListener(
            FutureResumer(future, continuation),
            MoreExecutors.directExecutor()
        )
        continuation.invokeOnCancellation {
            // false lets a task that is already running finish without being interrupted.
            future.cancel(false)
        }
    }
}

/**
 * The result is truncated toward zero, e.g. 0.25f and 200_000 give 50_000.
 */
fun fractionOfTotal(value: Float, total: Long):Long =
    (value * total).toLong()

// Ratio of count to total, or 0 when it is not a finite number
fun percentOf(count: Long, total: Long):Float  =
   (count * 100f / total / 100f ).takeIf { it.isFinite() } ?: 0f

// Resumes the continuation with the outcome of the future once it completes
private class FutureResumer<T>(
    private val futureToObserve: ListenableFuture<T>,
    private val continuation: CancellableContinuation<T>
) : Runnable {
    override fun run() {
        if (futureToObserve.isCancelled) {
            continuation.cancel()
        } else {
            try {
                continuation.resume(Uninterruptibles.getUninterruptibly(futureToObserve))
            } catch (e: ExecutionException) {
                // The ExecutionException is unwrapped so the caller sees the original failure.
                continuation.resumeWithException(e.cause!!)
            }
        }
    }
}

/*
 * Builds coroutine scopes whose uncaught exceptions go to the Crashlytics logger.
 * createScopeFactory makes one handler and passes it to a private ScopeFactory, which adds it to
 * each scope it builds, either on the IO dispatcher or on a single-thread executor.
 */
package logging

import app.logviewer.AppLogger
import app.presentation.ScopeFactory
import java.util.concurrent.Executors
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher

private class CoroutineScopeFactory(private val coroutineExceptionHandler: CoroutineExceptionHandler) : ScopeFactory {

    override val ioScope: CoroutineScope get() = CoroutineScope(Dispatchers.IO + coroutineExceptionHandler)

    /**
     * Each read creates a new executor and a new scope, so separate reads never share a thread.
     */
    override val mainScope: CoroutineScope get() {
        val executor = Executors.newSingleThreadExecutor()
        return CoroutineScope(executor.asCoroutineDispatcher() + coroutineExceptionHandler)
    }

}

/**
 * Keyed by CoroutineExceptionHandler so coroutines can find it in their context; the context
 * argument is ignored.
 */
private fun createExceptionHandler(logger: AppLogger): CoroutineExceptionHandler = object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        logger.logError(exception)
    }
}

fun createScopeFactory(): ScopeFactory {
    val exceptionHandler = createExceptionHandler(CrashlyticsLogger)
    return CoroutineScopeFactory(exceptionHandler)
}

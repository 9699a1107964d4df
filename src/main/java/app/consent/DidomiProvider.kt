/*
 * Initializes the consent SDK once, when the provider is constructed, and later hands the instance
 * out only after it reports readiness. If initialization throws, the error is logged and the
 * stored instance stays null, so every later request returns null without waiting. Waits for
 * readiness are bounded by a timeout.
 */
package app.consent

import android.app.Application
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

class DidomiProvider(
    application: Application,
    apiKey: String,
    isTv: Boolean,
    private val errorLogger: (Exception) -> Unit = {},
    private val timeOutInMs: Long = 2000L,
    private val getDidomiInstance: () -> Didomi = { Didomi.getInstance() }
) {
    // Computed during construction, so initialize runs once per provider; null means getting or
    // initializing the instance threw.
    private val didomi: Didomi? = initializeDidomi(application, apiKey, isTv)

    private fun initializeDidomi(application: Application, apiKey: String, isTv: Boolean): Didomi? {
        val result =
            kotlin.runCatching {
                getDidomiInstance.invoke().apply {
                    initialize(
                        application,
                        DidomiInitializeParameters(apiKey, androidTvEnabled = isTv)
                    )
                }
            }
        result.exceptionOrNull()?.let { errorLogger(RuntimeException("Didomi initialization error", it)) }
        return result.getOrNull()
    }

    // Yields null when initialization failed, when onReady does not fire within timeOutInMs (2000
    // ms by default), or when the wait throws, so callers must handle a missing instance.
    suspend fun provideReadyDidomi(): Didomi? = withTimeoutOrNull(timeOutInMs) {
        kotlin.runCatching {
            if (didomi == null) {
                null
            } else {
                // Suspends until the SDK reports that it is ready
                suspendCancellableCoroutine<Didomi> { continuation ->
                    didomi.onReady {
                        continuation.resume(didomi)
                    }
                }
            }
        }.fold(
            onSuccess = { it },
            onFailure = {
                errorLogger(RuntimeException("Didomi initialization error", it))
                null
            }
        )
    }
}

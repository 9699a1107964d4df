/*
 * Shows the consent notice on an activity and suspends the handler until DidomiConsentWaiter
 * resumes it after a consent choice.
 */
package app.consent

import androidx.fragment.app.FragmentActivity
import app.commands.ActivityHandler
import kotlinx.coroutines.suspendCancellableCoroutine

class DidomiConsentCollector(private val didomiProvider: DidomiProvider) : ActivityHandler {
    override suspend fun handleActivity(activity: FragmentActivity) {
        // A null provider result skips the notice and returns without waiting.
        val didomi = didomiProvider.provideReadyDidomi() ?: return

        didomi.forceShowNotice(activity)

        // Suspends until the user makes a consent choice
        suspendCancellableCoroutine<Unit> { continuation ->
            DidomiConsentWaiter.awaitConsent(didomi, continuation)
        }
    }
}

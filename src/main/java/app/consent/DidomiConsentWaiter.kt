/*
 * Bridges the consent SDK's callback events to a suspended coroutine. awaitConsent registers a
 * listener whose agree, disagree and save-choices handlers each resume the continuation and then
 * unregister that listener. If the coroutine is cancelled before any choice, the notice and
 * preferences are hidden and the listener is removed instead.
 */
package app.consent

import io.didomi.sdk.Didomi
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.NoticeClickAgreeEvent
import io.didomi.sdk.events.NoticeClickDisagreeEvent
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal object DidomiConsentWaiter {
    fun awaitConsent(didomi: Didomi, continuation: CancellableContinuation<Unit>) {
        awaitConsentAndCleanUp(didomi, continuation)
    }

    private fun awaitConsentAndCleanUp(didomi: Didomi, continuation: CancellableContinuation<Unit>) {
        val listener = createConsentListener(didomi, continuation)
        // The cancellation handler registered next needs this same listener instance so it can
        // unregister it.
        didomi.addEventListener(listener)
        // On cancellation, close the consent UI and stop listening
        continuation.invokeOnCancellation {
            didomi.hidePreferences()
            didomi.hideNotice()
            didomi.removeEventListener(listener)
        }
    }

    /**
     * Each override calls the base implementation first, then finishes the wait, so a choice made
     * from the notice or from the preferences screen ends the suspension.
     */
    private fun createConsentListener(didomi: Didomi, continuation: CancellableContinuation<Unit>) = object : EventListener() {
        private fun notifyAndRemove() {
            // Removing the listener after resuming keeps later events from resuming the already
            // completed continuation again.
            continuation.resume(Unit)
            didomi.removeEventListener(this)
        }

        override fun noticeClickAgree(event: NoticeClickAgreeEvent) {
            super.noticeClickAgree(event)
            notifyAndRemove()
        }

        override fun noticeClickDisagree(event: NoticeClickDisagreeEvent) {
            super.noticeClickDisagree(event)
            notifyAndRemove()
        }

        override fun preferencesClickAgreeToAll(event: PreferencesClickAgreeToAllEvent) {
            super.preferencesClickAgreeToAll(event)
            notifyAndRemove()
        }

        override fun preferencesClickDisagreeToAll(event: PreferencesClickDisagreeToAllEvent) {
            super.preferencesClickDisagreeToAll(event)
            notifyAndRemove()
        }

        override fun preferencesClickSaveChoices(event: PreferencesClickSaveChoicesEvent) {
            super.preferencesClickSaveChoices(event)
            notifyAndRemove()
        }
    }
}

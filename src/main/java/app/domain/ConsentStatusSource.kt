/*
 * Declares a suspending consent sync that may throw DidomiNotReadyException, and a suspending
 * consent check.
 */
package app.domain

import io.didomi.sdk.exceptions.DidomiNotReadyException

interface ConsentStatusSource {
    @Throws(DidomiNotReadyException::class)
    suspend fun syncConsent()
    suspend fun isConsentGiven(): Boolean
}

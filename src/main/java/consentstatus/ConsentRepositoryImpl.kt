/*
 * Forwards both ConsentStatusSource calls to ConsentProvider.
 */
package consentstatus

import app.domain.ConsentStatusSource
import consent3.ConsentProvider

/**
 * The consent state the use cases read, over the consent platform: a sync resets the stored
 * consent so it is asked again, and the given state is the platform's.
 */
class ConsentRepositoryImpl(private val consentProvider: ConsentProvider) : ConsentStatusSource {

    override suspend fun syncConsent() {
        // Sync maps to a reset, so each call discards the stored choice.
        consentProvider.resetConsent()
    }

    override suspend fun isConsentGiven(): Boolean = consentProvider.isConsentGiven()
}

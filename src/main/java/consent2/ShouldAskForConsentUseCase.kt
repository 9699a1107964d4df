package consent2

import app.domain.ConsentStatusSource

class ShouldAskForConsentUseCase internal constructor(
    private val privacyConsentRepository: ConsentStatusSource,
) {
    /**
     * A failed lookup yields true rather than propagating the error.
     */
    suspend fun shouldAskForConsent(): Boolean = runCatching { privacyConsentRepository.isConsentGiven() }
        .getOrDefault(true)
}

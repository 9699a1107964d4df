/*
 * Runs a consent sync on the injected source and wraps the outcome in a Result, turning any
 * Throwable it throws into a failure.
 */
package domain.multiplication

import app.domain.ConsentStatusSource

class ResetConsentUseCase(
    private val privacyConsentRepository: ConsentStatusSource,
) {

    suspend fun run(): Result<Unit> {
        return try {
            privacyConsentRepository.syncConsent()
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}

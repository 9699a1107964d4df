/*
 * Saves whether the user may change their age setting. It reports success as Result<Unit> and
 * catches any thrown error as a failure.
 */
package domain.usecases

import app.domain.SettingsStore

class StoreUserCanChangeAgeUseCase(
    private val installationRepository: SettingsStore
) {
    suspend fun run(enabled: Boolean): Result<Unit> {
        return try {
            installationRepository.setCanUpdateUserAge(enabled)
            Result.success(Unit)
        } catch (ex: Throwable) {
            Result.failure(ex)
        }
    }
}

/*
 * Saves whether sound may play, returning a failed Result instead of throwing.
 */
package domain.usecases

import app.domain.SettingsStore

class StoreCanPlaySoundUseCase(
    private val installationRepository: SettingsStore,
) {
    suspend fun run(enabled: Boolean): Result<Unit> =
        runCatching {
            installationRepository.setCanPlaySound(enabled)
        }
}

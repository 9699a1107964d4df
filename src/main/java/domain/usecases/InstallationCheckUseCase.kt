/*
 * Reports installation status from the settings store's play-sound flag, answering false if the
 * read throws.
 */
package domain.usecases

import app.domain.SettingsStore

class InstallationCheckUseCase(
    private val installationRepository: SettingsStore
) {
    fun isInstalled(): Boolean {
        return runCatching {
            installationRepository.getPlaySoundEnabled()
        }.getOrDefault(false)
    }
}

/*
 * Wraps the repository's settings map, which may itself be null, in a Result that holds any thrown
 * failure.
 */
package domain.usecases

import app.catalog.Setting
import app.domain.SectionRepository

class FetchSettingsUseCase(private val settingsRepository: SectionRepository) {
    suspend fun fetchSettings(): Result<Map<Setting, List<Setting>>?> =
        runCatching { settingsRepository.getSettings() }
}

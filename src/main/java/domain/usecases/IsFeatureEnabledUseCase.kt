/*
 * Checks whether a feature is in the stored selection; if reading the store throws, the caller's
 * default, false unless given, is returned.
 */
package domain.usecases

import app.catalog.AppFeature
import app.domain.ProgramSelectionStore

class IsFeatureEnabledUseCase(
    private val featuresRepository: ProgramSelectionStore
) {
    fun isFeatureEnabled(
        feature: AppFeature,
        defaults: Boolean = false
    ): Boolean {
        return runCatching {
            feature in featuresRepository.get()
        }.getOrDefault(defaults)
    }
}

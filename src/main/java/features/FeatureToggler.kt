/*
 * Turns a feature on by storing it and off by removing it, returning any thrown error as a failed
 * Result instead of rethrowing it.
 */
package features

import app.catalog.AppFeature
import app.domain.ProgramSelectionStore

class FeatureToggler(
    private val featuresRepository: ProgramSelectionStore,
) {

    fun setFeatureEnabled(feature: AppFeature, enabled: Boolean): Result<Unit> =
        runCatching {
            if (enabled) {
                featuresRepository.store(feature)
            } else {
                featuresRepository.remove(feature)
            }
        }
}

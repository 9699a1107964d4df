/*
 * Reads the stored feature list, returning an empty list whenever the store's read throws.
 */
package features

import app.catalog.AppFeature
import app.domain.ProgramSelectionStore

class FeatureListLoader(
    private val featuresRepository: ProgramSelectionStore,
) {

    fun loadFeatures(): List<AppFeature> = runCatching { featuresRepository.get() }.getOrElse { emptyList() }
}

/*
 * Checks that FeatureToggler and FeatureListLoader share one ProgramSelectionStore: enabling a
 * feature makes the loader list it, and disabling it empties the list again.
 */
package features

import app.catalog.AppFeature
import app.domain.ProgramSelectionStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class FeatureTogglerTest {

    /**
     * An in-memory store: remove drops the first equal entry and get returns a copy, so a loaded
     * list does not change with later toggles.
     */
    private class MemoryStore : ProgramSelectionStore {
        val features = mutableListOf<AppFeature>()
        override fun store(value: AppFeature) { features += value }
        override fun remove(value: AppFeature) { features -= value }
        override fun get(): List<AppFeature> = features.toList()
    }

    @Test
    fun enablingStoresAndDisablingRemovesTheFeature() {
        val store = MemoryStore()
        val toggler = FeatureToggler(store)
        val loader = FeatureListLoader(store)

        toggler.setFeatureEnabled(AppFeature.InAppReview, true)
        assertEquals(listOf(AppFeature.InAppReview), loader.loadFeatures())

        toggler.setFeatureEnabled(AppFeature.InAppReview, false)
        assertTrue(loader.loadFeatures().isEmpty())
    }
}

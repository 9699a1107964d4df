package app.localstore

import app.catalog.AppFeature
import app.domain.ProgramSelectionStore
import app.mapper.toFeatures
import app.mapper.toSerializableFeature
import app.storage3.KeyValueStore
import fr.telrobex.kids.data.local.internal.model.SerializableFeature

class FeaturesRepository(
    private val featuresStore: KeyValueStore<SerializableFeature>,
    private val defaultFeatures: List<AppFeature>
) : ProgramSelectionStore {

    /**
     * Read-modify-write of the whole list. Enabling appends even if the feature is already
     * present; disabling removes only the first match.
     */
    override fun enableFeature(feature: AppFeature) =
        saveFeatures(getFeatures() + feature)

    override fun disableFeature(feature: AppFeature) =
        saveFeatures(getFeatures() - feature)

    private fun saveFeatures(list: List<AppFeature>) =
        featuresStore.put(FEATURES_KEY, toSerializableFeature(list))

    /**
     * Returns defaultFeatures until a first save.
     */
    override fun getFeatures() = featuresStore
        .getOrDefault(key = FEATURES_KEY, defaultValue = toSerializableFeature(defaultFeatures))
        .toFeatures()

    companion object {
        const val FEATURES_KEY = "features_key"
    }
}

/*
 * Keeps the user's feature selection as one serialized list under a single key. Store and remove
 * read the current list, change it in memory and write the whole list back.
 */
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
     * This appends even if the feature is already present, so duplicates can build up.
     */
    override fun store(feature: AppFeature) =
        saveFeatures(get() + feature)

    /**
     * List minus drops only the first element equal to the feature.
     */
    override fun remove(feature: AppFeature) =
        saveFeatures(get() - feature)

    private fun saveFeatures(list: List<AppFeature>) =
        featuresStore.put(FEATURES_KEY, list.toSerializableFeature())

    /**
     * Until anything is saved, this returns defaultFeatures converted through the same mapping.
     */
    override fun get() = featuresStore
        .getOrDefault(key = FEATURES_KEY, defaultValue = defaultFeatures.toSerializableFeature())
        .toFeatures()

    companion object {
        const val FEATURES_KEY = "features_key"
    }
}

/*
 * Keeps one integer per media group and age in a Preferences store; a value that was never stored
 * reads as 0.
 */
package app.localstore

import app.catalog.EntityId
import app.storage3.Preferences

class MediaGroupCounterStore(
    private val simpleValueStore: Preferences,
) : app.domain.MediaGroupAgeStore {
    override fun store(mediaGroupId: EntityId, age: Int, value: Int) {
        val key = counterKey(mediaGroupId, age)
        simpleValueStore.remove(key)
        simpleValueStore.putInt(key, value)
    }

    override fun ageOf(mediaGroupId: EntityId, age: Int): Int {
        return simpleValueStore.getInt(counterKey(mediaGroupId, age), 0)
    }

    private fun counterKey(mediaGroupId: EntityId, age: Int): String {
        // For a group id of 42 and an age of 6, the key is "42_6".
        return "${mediaGroupId.id}_$age"
    }
}

package app.localstore

import app.catalog.EntityId
import app.domain.SeasonTitleRepository
import app.storage3.Preferences

/**
 * Preferences-backed implementation of SelectedSeasonRepository.
 * Persists and retrieves the selected season title for a media group.
 * Uses a deterministic key based on the media group's ID.
 *
 * @param store The Preferences interface for persisting data.
 */
class SelectedSeasonRepositoryImpl(
    private val store: Preferences,
) : SeasonTitleRepository {

    /**
     * Retrieves the selected season title for the given MediaGroup ID.
     *
     * @param mediaGroupId The unique identifier of the MediaGroup.
     * @return The selected season title.
     * @throws IllegalArgumentException if no season title has been set.
     */
    override fun getSeasonTitle(mediaGroupId: EntityId): String {
        val key = seasonKey(mediaGroupId)
        // This throws IllegalArgumentException if no season was ever set for this media group, so
        // callers must set one before reading. The empty default is only reached for a key already
        // confirmed present.
        require(store.contains(key))
        return store.getString(key, "")
    }

    /**
     * Sets the selected season title for the given MediaGroup ID.
     *
     * @param mediaGroupId The unique identifier of the MediaGroup.
     * @param seasonTitle The season title to set.
     */
    override suspend fun setSeasonTitle(mediaGroupId: EntityId, seasonTitle: String) {
        val key = seasonKey(mediaGroupId)
        // This uses the same key helper as getSeasonTitle, so reads and writes always agree on
        // the key.
        store.putString(key, seasonTitle)
    }

    /**
     * Creates a unique key for the given MediaGroup ID.
     * Uses the centralized SeasonKeys utility.
     * @param mediaGroupId The unique identifier of the MediaGroup.
     * @return The key for the MediaGroup.
     */
    private fun seasonKey(mediaGroupId: EntityId) = SeasonKeys.seasonKey(mediaGroupId)
}

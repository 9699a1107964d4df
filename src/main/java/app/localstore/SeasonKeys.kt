package app.localstore

import app.catalog.EntityId

/**
 * Utility object for preference key generation.
 * Provides centralized logic for creating season storage keys.
 */
object SeasonKeys {
    /**
     * Generates a preference key for storing a selected season.
     * Uses the MediaGroup ID to create a deterministic, unique key.
     *
     * @param mediaGroupId The unique identifier of the MediaGroup.
     * @return A String key for preference storage.
     */
    fun seasonKey(mediaGroupId: EntityId): String = "selected_season_${mediaGroupId.id}"
}

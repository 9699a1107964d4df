package app.localstore

import app.catalog.ViewingSession
import app.mapper.toSerializableViewingSession
import app.storage3.KeyValueStore
import fr.telrobex.kids.data.local.internal.model.SerializableViewedVideo
import fr.telrobex.kids.data.local.internal.model.SerializableViewedVideos
import java.util.Date

/**
 * Handles migration of stored viewed video data to the current format version.
 * Records stored without a version or with version 0 are migrated by:
 * - Clearing the old viewing timestamp
 * - Adding a viewing session starting at that timestamp with a duration of 10
 * - Updating viewedVideos version tracking
 *
 * @param currentVersion Version number for data format
 */
class ViewedVideosMigration(private val currentVersion: Int) {

    /**
     * Migrates a single SerializableViewedVideo when the stored version is missing or 0.
     * For other versions, returns it without modification.
     *
     * @param data SerializableViewedVideo instance to potentially migrate
     * @return Migrated SerializableViewedVideo if version is missing or 0, otherwise unchanged
     */
    private fun migrateVideo(data: SerializableViewedVideo, version: Int?): SerializableViewedVideo {
        // Only records with a missing or 0 version are rewritten. A missing viewingTs becomes a
        // session starting at Date(0), and the old timestamp field is cleared.
        return (if (version == null || version == 0) {
            data.copy(
                lastViewedTimeInMsSinceEpoch = null,
                viewingSessions = listOf(
                    ViewingSession(Date(data.lastViewedTimeInMsSinceEpoch ?: 0L), 10L).toSerializableViewingSession()
                ),
            )
        } else data)
    }

    /**
     * Migrates stored viewedVideos entries to the current format.
     * If the loaded data version is missing or does not equal [currentVersion]:
     * - Maps each viewed video entry via [migrateVideo]
     * - Stores migrated data with [currentVersion] for future loads
     *
     * @param stored Serializable collection of viewed videos
     * @param key Storage key to persist migrated data
     * @param complexValueStore Key-value store for persistence
     * @return Migrated serializable viewed videos with updated version, or [stored] if already current
     */
    fun migrate(
        stored: SerializableViewedVideos,
        key: String,
        complexValueStore: KeyValueStore<SerializableViewedVideos>
    ): SerializableViewedVideos {
        // Any version other than currentVersion triggers this branch, including a higher one.
        // Entries whose version is neither null nor 0 keep their content but are relabelled with
        // currentVersion.
        return if (stored.version == null || stored.version != currentVersion) {
            // Store migrated data with the current version
            val migratedVideos = stored.videos.map { video -> migrateVideo(video, stored.version) }
            // The migrated copy is written back under the same key, so later loads take the
            // unchanged branch and skip migration.
            SerializableViewedVideos(
                currentVersion,
                migratedVideos
            ).also { complexValueStore.put(key, it) }
        } else {
            // An already-current record is returned as is and nothing is written.
            stored
        }
    }
}

/*
 * Stores a season title for each media group; reads return null when none is set.
 */
package app.domain

import app.catalog.EntityId

interface SeasonTitleRepository {
    fun getSeasonTitle(mediaGroupId: EntityId): String?
    suspend fun setSeasonTitle(mediaGroupId: EntityId, seasonTitle: String)
}

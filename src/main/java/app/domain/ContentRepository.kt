/*
 * Manages liked video groups for each age: save, look up, list, test and delete them by entity id.
 * Looking up a single group may return null.
 */
package app.domain

import app.catalog.EntityId
import app.catalog.LikedVideoGroup

interface ContentRepository {
    suspend fun delete(id: EntityId, age: Int)

    suspend fun getLikedVideoGroup(id: EntityId, age: Int): LikedVideoGroup?

    suspend fun getLikedVideoGroups(age: Int): List<LikedVideoGroup>

    suspend fun saveVideoGroup(
        id: EntityId,
        age: Int,
    ): LikedVideoGroup

    suspend fun isLiked(id: EntityId, age: Int): Boolean
}

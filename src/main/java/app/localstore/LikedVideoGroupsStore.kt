/*
 * Keeps a separate list of liked video groups for each age in a key-value store, under a key made
 * of a fixed prefix plus the age. Every operation reads the whole list through
 * getLikedVideoGroups, which converts it from its serializable form. Any change rewrites the whole
 * list through storeGroups. isLiked and getLikedVideoGroup search only the list for the given age,
 * so likes saved under one age are never seen under another.
 */
package app.localstore

import app.catalog.EntityId
import app.catalog.LikedVideoGroup
import app.date.Clock
import app.domain.ContentRepository
import app.mapper.toLikedVideoGroup
import app.mapper.toSerializableLikedVideoGroup
import app.storage3.KeyValueStore
import fr.telrobex.kids.data.local.internal.model.SerializableLikedVideoGroups

public class LikedVideoGroupsStore(
    private val dateProvider: Clock,
    private val complexValueStore: KeyValueStore<SerializableLikedVideoGroups>,
) : ContentRepository {
    override suspend fun delete(
        id: EntityId,
        age: Int,
    ) {
        // Drops every entry with a matching id and then rewrites the list, even when nothing
        // matched.
        getLikedVideoGroups(age)
            .toMutableList()
            .apply { removeAll { it.mediaGroupId == id } }
            .also { storeGroups(it, age) }
    }

    /**
     * A missing key falls back to an empty default, so an age that was never stored reads as an
     * empty list.
     */
    override suspend fun getLikedVideoGroups(age: Int): List<LikedVideoGroup> = complexValueStore
        .getOrDefault(groupsKey(age), SerializableLikedVideoGroups())
        .likedVideoGroups
        .map { it.toLikedVideoGroup() }

    override suspend fun isLiked(
        id: EntityId,
        age: Int,
    ): Boolean = getLikedVideoGroup(id, age) != null

    /**
     * There is no duplicate check. Adding an id already present appends a second entry, getLikedVideoGroup
     * returns the first match, and delete removes every match.
     */
    override suspend fun saveVideoGroup(
        id: EntityId,
        age: Int,
    ): LikedVideoGroup {
        val groups = getLikedVideoGroups(age).toMutableList()
        // The like time is taken from the injected Clock at the moment of saving.
        val likedVideoGroup = LikedVideoGroup(id, dateProvider.now())
        groups.add(likedVideoGroup)
        storeGroups(groups, age)
        return likedVideoGroup
    }

    override suspend fun getLikedVideoGroup(
        id: EntityId,
        age: Int,
    ): LikedVideoGroup? = getLikedVideoGroups(age).find { it.mediaGroupId == id }

    private fun storeGroups(
        groups: List<LikedVideoGroup>,
        age: Int,
    ) {
        complexValueStore[groupsKey(age)] =
            SerializableLikedVideoGroups(
                groups.map { it.toSerializableLikedVideoGroup() },
            )
    }

    /**
     * For age 5 the key is data_programs_liked_v1_5.
     */
    private fun groupsKey(age: Int) = "${KEY_PROGRAMS_LIKED}$age"

    private companion object {
        private const val KEY_PROGRAMS_LIKED = "data_programs_liked_v1_"
    }
}

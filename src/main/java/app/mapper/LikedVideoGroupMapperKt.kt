/*
 * Maps liked video groups between their stored form and their catalog form. The stored form keeps
 * a type tag, the ids and a millisecond timestamp, while the catalog form uses an EntityId subtype
 * and a Date. The private helpers pick the subtype from the tag when loading and the tag from the
 * subtype when saving.
 */
package app.mapper

import app.catalog.EntityId
import app.catalog.LikedVideoGroup
import fr.telrobex.kids.data.local.internal.model.SerializableIdType
import fr.telrobex.kids.data.local.internal.model.SerializableLikedVideoGroup
import fr.telrobex.kids.data.local.internal.model.SerializableVideoGroupId
import java.util.Date

fun SerializableLikedVideoGroup.toLikedVideoGroup() =
    LikedVideoGroup(videoGroupId.toVideoGroupId(), Date(timestamp))

/**
 * Collection ids carry no readableId in either direction, so a readableId stored under a
 * Collection tag is dropped on load.
 */
private fun SerializableVideoGroupId.toVideoGroupId() =
    when (type) {
        SerializableIdType.Program -> EntityId.ProgramId(id = id, readableId = readableId)
        SerializableIdType.Collection -> EntityId.CollectionId(id = id)
        SerializableIdType.Podcast -> EntityId.PodcastId(id = id, readableId = readableId)
    }

/**
 * date.time gives epoch milliseconds, the same unit that Date(timestamp) reads back in
 * toLikedVideoGroup.
 */
fun LikedVideoGroup.toSerializableLikedVideoGroup() =
    SerializableLikedVideoGroup(
        videoGroupId = mediaGroupId.toSerializableVideoGroupId(),
        timestamp = date.time
    )

private fun EntityId.toSerializableVideoGroupId() =
    when (this) {
        is EntityId.CollectionId ->
            SerializableVideoGroupId(
                type = SerializableIdType.Collection,
                id = id
            )
        is EntityId.ProgramId ->
            SerializableVideoGroupId(
                type = SerializableIdType.Program,
                id = id,
                readableId = readableId
            )
        is EntityId.PodcastId ->
            SerializableVideoGroupId(
                type = SerializableIdType.Podcast,
                id = id,
                readableId = readableId
            )
    }

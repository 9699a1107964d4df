/*
 * Converts a video id to the stored id pair directly, but rebuilds it from storage through a
 * VideoIdBuilder that the caller must supply.
 */
package app.mapper

import app.catalog.VideoId
import builders.VideoIdBuilder
import fr.telrobex.kids.data.local.internal.model.SerializableVideoId

fun VideoId.toSerializableVideoId() =
    SerializableVideoId(id = id, mediaId = mediaId)

fun SerializableVideoId.toVideoId(videoIdBuilder: VideoIdBuilder): VideoId {
    return videoIdBuilder.build {
        videoId = this@toVideoId.id
        mediaId = this@toVideoId.mediaId
    }
}

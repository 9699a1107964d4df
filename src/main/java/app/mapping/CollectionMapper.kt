package app.mapping

import builders.CollectionBuilder
import app.catalog.MediaCollection
import fr.telrobex.ftvapi.model.CollectionResponse
import fr.telrobex.ftvapi.model.VideoResponse

/**
 * Maps a remote collection request data into a collection data instance.
 * @param collectionBuilder the factory helper to create the collection.
 * @param response the remote collection data.
 * @param sliderId the optional slider identifier to which the collection belongs.
 * @return a collection data instance, with layout configuration and list of medias.
 */
internal suspend fun mapToCollection(
    collectionBuilder: CollectionBuilder,
    response: CollectionResponse,
    sliderId: String = ""
): MediaCollection {
    // This uses the same collectionId key that addContentImages stores images under, so both must
    // receive the same sliderId for the keys to match.
    return collectionBuilder.build(response.id, response.label, collectionId(response.id, sliderId)) {
        setSubtitle(response.description)
        setDescription(response.color)
        setLink(response.sound)
        setColumns(response.age_min)
        setPageSize(response.age_max)
        // Only video entries are kept and every other media type in the list is dropped. A null
        // list stays null.
        addVideos(response.items?.filterIsInstance<VideoResponse>()) { videoBuilder -> mapToVideo(videoBuilder, this) }
        setThumbnailUrl(response.label_edito)
        setType(response.marker_piano?.toPianoMarker())
    }
}

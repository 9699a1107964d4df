/*
 * Identifies a video by numeric id or media id; equality accepts a match on either.
 */
package app.catalog

import fr.telrobex.kids.domain.model.InvalidVideoIdUsageException

class VideoId(
    val id: Long,
    val mediaId: String
) {
    /**
     * VideoId(5, "a") equals VideoId(5, "b"), but an id of -1 never matches by id and an empty
     * mediaId never matches by mediaId.
     */
    override fun equals(other: Any?): Boolean = ((other as? VideoId)?.id == id && id != -1L) ||
            ((other as? VideoId)?.mediaId == mediaId && mediaId.isNotEmpty())

    // Video ids must not be used as hash keys
    override fun hashCode(): Int {
        throw InvalidVideoIdUsageException
    }

    override fun toString(): String = "VideoId(id=$id, mediaId=$mediaId)"

    companion object
}

/*
 * Produces a VideoId from a numeric id and a media id set in a lambda, and allows only one build
 * per instance.
 */
package builders

import app.catalog.VideoId
import fr.telrobex.kids.domain.model.builders.InvalidVideoIdsException

class VideoIdBuilder {
    var videoId: Long? = null
    var mediaId: String? = null

    private var built = false

    private fun ensureSingleUse() {
        if (built) throw IllegalStateException("video id builder has already been used!")
        built = true
    }

    fun build(lambda: VideoIdBuilder.() -> Unit): VideoId {
        ensureSingleUse()
        lambda()

        // -1 and "" stand for an id that was not set
        val id = videoId ?: -1L
        val mediaId = mediaId ?: ""

        // The build is rejected only when both ids are unset. For example, videoId 42 with no
        // mediaId yields VideoId(42, "").
        if (id.isMissingId() && mediaId.isEmptyMediaId())
            throw InvalidVideoIdsException

        return VideoId(id, mediaId)
    }

    private fun Long.isMissingId() = this == -1L
    private fun String.isEmptyMediaId() = this == ""
}

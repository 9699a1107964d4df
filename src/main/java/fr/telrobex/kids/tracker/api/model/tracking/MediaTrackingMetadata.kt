/*
 * Immutable tracking payloads for media screens: a single video, a single audio item, and video
 * groups (program, collection, podcast). The group variants share id, page, pageType and
 * isEmptyContent through a sealed parent that derives a page state from the empty flag. Because
 * the hierarchy is sealed, a `when` over it can be exhaustive without an else branch.
 */
package fr.telrobex.kids.tracker.api.model.tracking

sealed class MediaTrackingMetadata {

    data class VideoTrackingMetadata(
        val page: String,
        val pageType: String,
        val contentId: Long,
        val contentType: String,
        val contentTitle: String,
        val contentStatus: String,
        val contentFormat: String,
        val program: String,
        val videoProgressState: VideoProgressTrackingMetadata,
        val season: String,
        val diffusionDate: String,
        val videoFactoryId: String
    ): MediaTrackingMetadata()

    /**
     * Each subclass overrides these properties and passes the same values up, so base and subclass
     * views agree.
     */
    sealed class VideoGroupTrackingMetadata(
        open val id: Long,
        open val page: String,
        open val pageType: String,
        open val isEmptyContent: Boolean
    ): MediaTrackingMetadata() {
        /**
         * Recomputed on every read and not a constructor property, so it plays no part in equals,
         * hashCode or copy; isEmptyContent = true yields PAGE_WITHOUT_CONTENT's id.
         */
        val pageState: String
            get() = if (isEmptyContent) {
                VideoGroupPageState.PAGE_WITHOUT_CONTENT.id
            } else {
                VideoGroupPageState.PAGE_WITH_CONTENT.id
            }

        data class ProgramTrackingMetadata(
            override val id: Long,
            override val page: String,
            override val pageType: String,
            val program: String,
            override val isEmptyContent: Boolean
        ): VideoGroupTrackingMetadata(id, page, pageType, isEmptyContent)

        data class CollectionTrackingMetadata(
            override val id: Long,
            override val page: String,
            override val pageType: String,
            val contentType: String,
            val contentTitle: String,
            override val isEmptyContent: Boolean
        ): VideoGroupTrackingMetadata(id, page, pageType, isEmptyContent)

        data class PodcastTrackingMetadata(
            override val id: Long,
            override val page: String,
            override val pageType: String,
            val contentId: Long,
            val contentType: String,
            val contentTitle: String,
            override val isEmptyContent: Boolean
            ): VideoGroupTrackingMetadata(id, page, pageType, isEmptyContent)
    }

    /**
     * Unlike the video variant, the audio payload carries no program, progress state or diffusion
     * date.
     */
    data class AudioTrackingMetadata(
        val page: String,
        val pageType: String,
        val audioMeansId: String,
        val season: String,
        val contentId: Long,
        val contentType: String,
        val contentTitle: String,
        val contentStatus: String,
        val contentFormat: String
    ): MediaTrackingMetadata()
}
